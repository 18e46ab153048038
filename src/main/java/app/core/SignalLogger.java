/*
 * Pass-through transform that logs the request signals JSON, indented by two spaces, and returns
 * the same object.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignalLogger implements Transform {
    public static final Transform INSTANCE = new SignalLogger();

    @Override
    public final Object apply(Object obj) throws JSONException {
        // Any input that is not a JSONObject fails this cast with ClassCastException.
        JSONObject jSONObject = (JSONObject) obj;
        Preconditions.debugLog("Ad request signals:");
        Preconditions.debugLog(jSONObject.toString(2));
        return jSONObject;
    }
}
