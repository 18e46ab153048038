/*
 * Acts as an EventSink adapter: dispatch makes one synchronous call on the wrapped EventDispatcher
 * with the same event, adding no filtering or buffering.
 */
package app.core;

/**
 * Forwards events to a delegate dispatcher.
 */
public final class CallbackForwarder implements EventSink {
    public final EventDispatcher delegate;

    public CallbackForwarder(EventDispatcher delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void dispatch(Event event) {
        delegate.dispatch(event);
    }
}
