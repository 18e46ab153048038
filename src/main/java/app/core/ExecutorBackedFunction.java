/*
 * Turns a LoadRequest into a pending result: it starts service.load for the request and maps the
 * outcome through a ResultMapper built from that same request, running on the stored executor.
 */
package app.core;

import java.util.concurrent.Executor;

public final class ExecutorBackedFunction implements AsyncTransform {
    public Executor executor;
    public LoadService service;

    @Override
    public final PendingResult apply(Object request) {
        // The input must be a LoadRequest. Any other type fails this cast with ClassCastException.
        LoadRequest marquee = (LoadRequest) request;
        return CommonUtils.transform(this.service.load(marquee), new ResultMapper(marquee), this.executor);
    }

    public ExecutorBackedFunction(Executor executor, LoadService service) {
        this.executor = executor;
        this.service = service;
    }
}
