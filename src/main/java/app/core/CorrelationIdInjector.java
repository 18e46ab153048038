/*
 * Writes a fixed correlation id into the Bundle passed to accept, and only enables the write when
 * the configured log level is high enough.
 */
package app.core;

import android.os.Bundle;

public final class CorrelationIdInjector implements ValueConsumer {
    public final int correlationId;
    public final LogConfig logConfig;

    @Override
    public final void accept(Object adInfo) {
        // The flag is true only at log level 6 or above. For example, level 5 passes false as the
        // enable argument, and level 6 passes true.
        CommonUtils.putIfEnabled((Bundle) adInfo, "correlation_id", this.correlationId, this.logConfig.level >= 6);
    }

    public CorrelationIdInjector(int correlationId, LogConfig logConfig) {
        this.correlationId = correlationId;
        this.logConfig = logConfig;
    }
}
