package app.core;

import java.util.List;

// The app's string and list helpers.
public class StringUtils {
    public static StringBuilder startBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newBuilder(String start, String next) {
        return new StringBuilder(start).append(next);
    }

    public static String concat(String start, String end) {
        return start + end;
    }

    public static Object elementAt(List<?> list, int position) {
        return list.get(position);
    }
}
