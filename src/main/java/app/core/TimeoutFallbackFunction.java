/*
 * Given the Throwable from an earlier load, starts a new load from the source under the request's
 * timeout and returns it as a pending result. When the request carries a tracking id, a timing
 * callback is also attached to that load.
 */
package app.core;

import java.util.concurrent.TimeUnit;

public final class TimeoutFallbackFunction implements AsyncTransform {
    public final LoaderContext context;
    public final PlayerState request;
    public final ResultSource source;
    public final LoadPolicy policy;

    @Override
    public final PendingResult apply(Object fallback) {
        LoaderContext impl = this.context;
        PlayerState request = this.request;
        ResultSource source = this.source;
        LoadPolicy policy = this.policy;
        Throwable error = (Throwable) fallback;
        TimingRecorder recorder = impl.timingRecorder;
        // The load is limited to request.timeoutMillis, counted on the context's scheduler. For
        // example, a timeoutMillis of 3000 allows three seconds.
        PendingResult result = CommonUtils.withTimeout(source.load(policy, request), request.timeoutMillis,
                TimeUnit.MILLISECONDS, impl.scheduler);
        // The clock is read after the load has started, so timing begins only once the load call
        // has returned.
        long startTime = ((TimeSource) recorder.clock).now();
        String trackingId = request.trackingId;
        // Without a tracking id, no timing callback is attached. When one is attached, it runs on
        // the same-thread executor.
        if (trackingId != null) {
            CommonUtils.addCallback(result, new TimingCallback(recorder, trackingId, startTime), ExecutorHolder.sameThread);
        }

        return result;
    }

    public TimeoutFallbackFunction(LoaderContext context, PlayerState request, ResultSource source, LoadPolicy policy) {
        this.context = context;
        this.request = request;
        this.source = source;
        this.policy = policy;
    }
}
