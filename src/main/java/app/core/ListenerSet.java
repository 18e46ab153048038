/*
 * Task that also acts as a collection of dependent tasks. It keeps a list of listener tasks, its
 * own finished flag and a stored error, and reports whether every listener has finished. Ordering
 * goes through Priority.compare, with this set always reporting NORMAL priority.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class ListenerSet implements DependencyCollection<CompletableTask>, Prioritized, CompletableTask {
   /**
    * Accessed under this object's lock in addListener and getListeners.
    */
   public final List<CompletableTask> listeners = new ArrayList();
   public final AtomicBoolean completed = new AtomicBoolean(false);
   public final AtomicReference<Throwable> error = new AtomicReference((Object)null);

   // True only when the object implements all three interfaces.
   public static boolean isInstanceOfAll(Object candidate) {
      boolean result;
      // Each cast throws ClassCastException if the object lacks that interface. A null candidate
      // casts without error, so the null checks make it return false.
      try {
         DependencyCollection collection = (DependencyCollection)candidate;
         CompletableTask task = (CompletableTask)candidate;
         Prioritized prioritized = (Prioritized)candidate;
         result = collection != null && task != null && prioritized != null;
      } catch (ClassCastException e) {
         result = false;
      }

      return result;
   }

   public synchronized void addListener(CompletableTask listener) {
      this.listeners.add(listener);
   }

   @Override
   public void setError(Throwable error) {
      // Only stores the error; the finished flag is left unchanged.
      this.error.set(error);
   }

   @Override
   public synchronized void setFinished(boolean finished) {
      this.completed.set(finished);
   }

   @Override
   public boolean isFinished() {
      return this.completed.get();
   }

   @Override
   public boolean allCompleted() {
      // The returned view wraps the live list rather than a copy, and this loop runs without
      // holding the lock.
      Iterator iterator = this.getListeners().iterator();

      while(iterator.hasNext()) {
         if (!((CompletableTask)iterator.next()).isFinished()) {
            return false;
         }
      }

      // An empty listener list counts as all completed.
      return true;
   }

   @Override
   public Priority getPriority() {
      return Priority.NORMAL;
   }

   public synchronized Collection<CompletableTask> getListeners() {
      // Callers get a read-only view backed by the live list, so later additions show through it.
      return Collections.unmodifiableCollection(this.listeners);
   }

   @Override
   public int compareTo(Object other) {
      return Priority.compare(this, other);
   }
}
