/*
 * Wraps a single LoadRequest in a final field so it can be passed around as one value.
 */
package app.core;

public final class SourceHolder {
    public final LoadRequest source;

    public SourceHolder(LoadRequest source) {
        this.source = source;
    }
}
