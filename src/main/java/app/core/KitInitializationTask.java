package app.core;

public class KitInitializationTask<Result> extends BaseTask<Void, Void, Result> {
    public final Initializer<Result> initializer;

    public KitInitializationTask(Initializer<Result> initializer) {
        this.initializer = initializer;
    }

    @Override
    public TaskPriority getPriority() {
        return TaskPriority.HIGH;
    }

    public final TraceSession startTrace(String type) {
        TraceSession traceSession = new TraceSession(this.initializer.getIdentifier() + "." + type, "KitInitialization");
        traceSession.start();
        return traceSession;
    }

    @Override
    public Result doInBackground(Void... voids) {
        TraceSession startTrace = startTrace("doInBackground");
        Result result = !isCancelled() ? this.initializer.initialize() : null;
        startTrace.stop();
        return result;
    }
}
