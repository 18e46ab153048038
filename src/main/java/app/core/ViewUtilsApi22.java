/*
 * Sets a view's four edges through View's declared setLeftTopRightBottom method. The method is
 * looked up once by reflection and cached in static fields shared by every instance.
 */
package app.core;

import android.util.Log;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtilsApi22 extends ViewUtilsBase {
    public static Method setLeftTopRightBottomMethod;
    public static boolean reflectionLookupDone;

    @Override
    public void setLeftTopRightBottom(View v, int left, int top, int right, int bottom) {
        // The lookup runs only on the first call. If the method is not found it stays null, and
        // every later call does nothing.
        if (!reflectionLookupDone) {
            try {
                setLeftTopRightBottomMethod = View.class.getDeclaredMethod("setLeftTopRightBottom",
                        Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE);
                setLeftTopRightBottomMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                Log.i("ViewUtilsApi22", "Failed to retrieve setLeftTopRightBottom method", e);
            }

            // The lookup is marked done even after a failure, so a missing method is not searched
            // for again on each call.
            reflectionLookupDone = true;
        }

        if (setLeftTopRightBottomMethod != null) {
            try {
                // An access error is swallowed. An exception thrown inside the method is rethrown
                // unchecked, wrapping its cause.
                setLeftTopRightBottomMethod.invoke(v, left, top, right, bottom);
            } catch (IllegalAccessException e) {
                // Do nothing
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
    }
}
