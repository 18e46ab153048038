/*
 * Shows a rewarded ad through the RewardedDelegate, guarded by a settings-driven foreground check
 * and a one-shot flag. The constructor also builds a TimerImpl from the player state's config
 * entry, using an empty status and code 1 when there is no entry. show either reports an error
 * code and returns, or marks the presenter as shown, starts the AdLoader and hands the delegate an
 * Activity or the stored Context.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

/**
 * A rewarded ad container that shows its ad at most once.
 */
public final class RewardedAdPresenter extends AdPresenterBase {

    public final Context context;
    public final RewardedDelegate rewardedDelegate;
    public final AdLoader adLoader;
    public final Timer timer;
    public final ErrorReporter errorReporter;

    public final ForegroundTracker tracker;
    /**
     * Set before the ad is loaded and never reset, so any later show call only reports error 1.
     */
    public boolean shown = false;
    public final RewardCallback rewardCallback;

    public RewardedAdPresenter(
            Context context,
            RewardedDelegate rewardedDelegate,
            AdLoader adLoader,
            ErrorReporter errorReporter,
            AdContext adContext,
            ForegroundTracker tracker,
            PlayerState playerState,
            RewardCallback rewardCallback) {
        this.context = context;
        this.rewardedDelegate = rewardedDelegate;
        this.adLoader = adLoader;
        this.errorReporter = errorReporter;
        this.adContext = adContext;
        this.tracker = tracker;
        this.rewardCallback = rewardCallback;

        ConfigEntry entry = playerState.configEntry;
        String statusString = entry != null ? entry.status : "";
        int code = entry != null ? entry.code : 1;
        this.timer = new TimerImpl(statusString, code);
    }

    public final void show(boolean showDialog, Activity activity) {
        SettingKey<Boolean> requireForeground = AdSettingKeys.requireForeground;
        // The foreground check runs only when the requireForeground setting is on; an app in the
        // background gets error 3 and nothing is loaded.
        if (SettingsHolder.instance.settings.get(requireForeground)) {
            AppLifecycle appLifecycle = AdServices.instance.appLifecycle;
            if (AppLifecycle.isInBackground(this.context)) {
                Preconditions.log("Rewarded ad can not be shown when app is not in foreground.");
                this.errorReporter.report(3);

                SettingKey<Boolean> reportBackgroundError = AdSettingKeys.reportBackgroundError;
                // With reportBackgroundError on, the reward callback still receives the loaded
                // ad's config settings before returning.
                if (SettingsHolder.instance.settings.get(reportBackgroundError)) {
                    rewardCallback.onReward(loadedAd.response.config.settings);
                }
                return;
            }
        }

        if (this.shown) {
            Preconditions.log("The rewarded ad have been showed.");
            this.errorReporter.report(1);
            return;
        }

        this.shown = true;
        this.adLoader.load();
        // A null activity falls back to the Context given to the constructor.
        Context target = activity == null ? this.context : activity;
        this.rewardedDelegate.show(showDialog, target);
    }
}
