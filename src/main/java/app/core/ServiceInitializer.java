/*
 * On initialize, stores a handle wrapping this initializer in the registry's static current field,
 * replacing any earlier handle.
 */
package app.core;

public class ServiceInitializer extends Initializer {
    @Override
    public void initialize() {
        InitializerRegistry.current = new InitializerHandle(this);
    }
}
