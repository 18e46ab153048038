package app.core;

public final class BannerProvider implements ValueFactory {
  public static final BannerProvider INSTANCE = new BannerProvider();

  @Override
  public final Object get() {
    NullChecks.require("banner", "Cannot return null from a non-@Nullable @Provides method");
    return "banner";
  }
}
