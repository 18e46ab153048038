/*
 * Interface for objects that report through one method whether they are valid.
 */
package app.core;

public interface Validatable {
    boolean isValid();
}
