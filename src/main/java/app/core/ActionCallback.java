/*
 * Forwards every result delivered to this listener to the owner's refresh callback, without
 * reading the result.
 */
package app.core;

public class ActionCallback implements Callbacks.ResultListener {
    public final ListLoader owner;

   @Override
   public void onResult(CallbackResult result) {
      this.owner.refreshCallback.trigger();
   }

   public ActionCallback(ListLoader owner) {
      this.owner = owner;
   }
}
