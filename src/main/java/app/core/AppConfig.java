/*
 * Collects app-wide services from an AppConfigBuilder. Settings, network client, storage, timing
 * and logger are kept as the builder's references, while the video and banner ad maps are wrapped
 * in new CacheMap instances. DEFAULT is built once, at class initialization, from a builder with
 * no setters called.
 */
package app.core;

public final class AppConfig {

    public static final AppConfig DEFAULT = new AppConfigBuilder().build();
    public final SettingsStore settings;
    public final NetworkClient network;
    public final StorageManager storage;
    public final CacheMap<String, VideoAd> videoAdCache;
    public final CacheMap<String, BannerAd> bannerAdCache;
    public final TimingConfig timing;
    public final Logger logger;

    public AppConfig(AppConfigBuilder builder, AppConfigParams params) {
        this.settings = builder.settings;
        this.network = builder.network;
        this.storage = builder.storage;
        this.videoAdCache = new CacheMap<>(builder.videoAds);
        this.bannerAdCache = new CacheMap<>(builder.bannerAds);
        this.timing = builder.timing;
        this.logger = builder.logger;
    }

    /**
     * The banner lookup goes through the CacheMap made in the constructor, not the builder's map.
     */
    public final BannerAd getBannerAd(String key) {
        return this.bannerAdCache.get(key);
    }
}
