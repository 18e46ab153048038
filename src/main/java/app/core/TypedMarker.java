/*
 * A memberless generic interface; implementing it adds only a type parameter to the implementer.
 */
package app.core;

public interface TypedMarker<T> {

}
