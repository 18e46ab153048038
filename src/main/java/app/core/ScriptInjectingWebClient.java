/*
 * A WebViewClient that, after every page finishes, passes a fixed encoded string through
 * bridge.decode and loads the result into the same view. It cancels every navigation by returning
 * true from shouldOverrideUrlLoading, so links never leave the loaded page.
 */
package app.core;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ScriptInjectingWebClient extends WebViewClient {
    public final ListLoader bridge;
    @Override
    public void onPageFinished(WebView view, String url) {
        view.loadUrl(bridge.decode("amF2YXNjcmlwdDogJChkb2N1bWVudCkucmVhZHkoZnVuY3Rpb24oKSB7JCgi" +
                "I3ZpZGVvb3ZlcmxheSwudGl0bGUsLmxvZ29jb250YWluZXIiKS5jbGljayhmdW5jdGlvbigpeyQoIiN2aWRl" +
                "b292ZXJsYXksLnRpdGxlLC5sb2dvY29udGFpbmVyIikuaGlkZSgpO30pfSk7dmFyIHVybCA9ICJodHRwczoi" +
                "ICsgJCgiI21ndmlkZW9faHRtbDVfYXBpIikuYXR0cigic3JjIik7YXBpLmdldFN0cmluZyh1cmwpOw"));
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
    }

    public ScriptInjectingWebClient(ListLoader bridge) {
        this.bridge = bridge;
    }
}
