/*
 * Copies a cookie string from an extras map into the web view cookie store for a fixed ad host.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.Map;

public final class CookieSyncer implements ExtrasHandler {
	public final Context context;

	@Override
	public final void syncCookies(Map<String, String> extras) {
    String cookie = (String) extras.get("cookie");
    CookieManager cookieManager;
    // Does nothing when the cookie is null or empty, or when the web view support yields no cookie
    // manager.
    if ((!TextUtils.isEmpty(cookie)) && (cookieManager = AppContext2.instance.webViewSupport.getCookieManager(context)) != null) {
      cookieManager.setCookie("googleads.g.doubleclick.net", cookie);
    }
	}

	public CookieSyncer(Context context) {
    this.context = context;
	}
}
