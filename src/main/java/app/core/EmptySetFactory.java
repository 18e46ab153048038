/*
 * Factory whose get returns the immutable empty set from Collections. The module argument is
 * ignored, and create only calls the constructor.
 */
package app.core;

import java.util.Collections;
import java.util.Set;

public final class EmptySetFactory implements Factory {
  public EmptySetFactory(Module module) {
  }

  public static EmptySetFactory create(Module module) {
    return new EmptySetFactory(module);
  }

  @Override
  public final Object get() {
    Set set = Collections.emptySet();
    Preconditions.checkNotNull(set, "Cannot return null from a non-@Nullable @Provides method");
    return set;
  }
}
