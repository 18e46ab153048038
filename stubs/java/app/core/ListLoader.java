// Stand-in for the link-extraction library the app calls ListLoader, which is not served here: it loads the page it
// is given and hands its callback the video sources it finds there (<video src> and <source src>, titled by their
// label), an empty list when there are none or the page cannot be read.
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.crashlytics.android.Crashlytics;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;

public class ListLoader {
    public Callback callback;

    public ListLoader(Context context) {
    }

    public void load(final String url) {
        new Thread(() -> {
            final ArrayList<SearchItem> items = new ArrayList<>();
            try {
                for (Element source : Jsoup.connect(url).get().select("video[src], video source[src]")) {
                    items.add(new SearchItem(source.attr("label"), source.absUrl("src")));
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.deliver(items, false));
        }).start();
    }

    public interface Callback {
        void deliver(ArrayList<SearchItem> items, boolean multipleQuality);
    }
}
