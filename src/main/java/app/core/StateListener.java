/*
 * Of all the PlaybackListener callbacks, only onStarted acts; the others are empty. The status is
 * read from the shared PlayerState when the callback fires, not at construction, so later changes
 * to playStatus take effect.
 */
package app.core;

/**
 * A playback listener that notifies the controller when playback starts
 * in status 0 or 1.
 */
public final class StateListener implements PlaybackListener {
    public final PlaybackController controller;
    public final PlayerState state;

    public StateListener(PlaybackController controller, PlayerState state) {
        this.controller = controller;
        this.state = state;
    }

    @Override
    public final void onClosed() {
        // no-op
    }

    @Override
    public final void onStateChanged(ErrorInfo errorInfo, String screen, String action) {
        // no-op
    }

    @Override
    public final void onStarted() {
        int playStatus = this.state.playStatus;
        // Any other status, such as 2, leaves the controller uncalled.
        if (playStatus == 0 || playStatus == 1) {
            this.controller.handleStarted();
        }
    }

    @Override
    public final void onBuffering() {
        // no-op
    }

    @Override
    public final void onError() {
        // no-op
    }

    @Override
    public final void onEnded() {
        // no-op
    }
}
