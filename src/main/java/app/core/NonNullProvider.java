/*
 * Returns the single ProvidedInstance it was constructed with, and checks on each get that the
 * instance is not null.
 */
package app.core;

public final class NonNullProvider implements InstanceFactory {
    public final ProvidedInstance value;

    @Override
    public final Object get() {
        ProvidedInstance value = this.value;
        if (value == null) {
            // Throwing null raises a NullPointerException, so a null value fails here before the
            // message check below is reached.
            throw null;
        }

        CommonUtils.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }

    public NonNullProvider(ProvidedInstance value) {
        this.value = value;
    }

    public static NonNullProvider create(ProvidedInstance value) {
        return new NonNullProvider(value);
    }
}
