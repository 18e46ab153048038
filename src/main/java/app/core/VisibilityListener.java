package app.core;

/**
 * Re-applies the host's current state when consent changes.
 */
public final class VisibilityListener implements ConsentCallback {

    public final AdHost host;

    public VisibilityListener(AdHost host) {
        this.host = host;
    }

    /**
     * The consent value is ignored; re-setting the current state makes the host apply it again.
     */
    @Override
    public final void onConsentChanged(boolean consented) {
        AdHost adHost = this.host;
        adHost.setState(adHost.state);
    }
}
