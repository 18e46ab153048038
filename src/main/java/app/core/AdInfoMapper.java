/*
 * Turns a PlayerState into a new AdInfo bound to the stored Context. It copies the state's label
 * and the string form of its details, then adds the ad unit id from AdSettings and the SDK version
 * from SessionInfo.
 */
package app.core;

import android.content.Context;

public final class AdInfoMapper implements Mapper {
    public final Context context;
    public final AdSettings adSettings;
    public final SessionInfo sessionInfo;

    public AdInfoMapper(Context context, AdSettings adSettings, SessionInfo sessionInfo) {
        this.context = context;
        this.adSettings = adSettings;
        this.sessionInfo = sessionInfo;
    }

    @Override
    public final Object apply(Object playerState) {
        // Any argument other than a PlayerState fails at this cast, and a null details field fails
        // at toString below.
        PlayerState state = (PlayerState) playerState;
        AdInfo adInfo = new AdInfo(this.context);
        adInfo.label = state.label;
        adInfo.details = state.details.toString();
        adInfo.adUnitId = this.adSettings.adUnitId;
        adInfo.sdkVersion = this.sessionInfo.sdkVersion;
        return adInfo;
    }
}
