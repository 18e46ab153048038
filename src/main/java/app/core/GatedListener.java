/*
 * Relays a message to the gate's target only when the gate accepts the message's key-value map;
 * the sender is ignored and rejected messages are dropped.
 */
package app.core;

import java.util.Map;

public final class GatedListener implements MessageHandler<Object> {
  public final MessageGate source;

  public GatedListener(MessageGate gate) {
    this.source = gate;
  }

  @Override
  public final void handle(Object sender, Map<String, String> map) {
    if (!this.source.accepts(map)) {
      return;
    }
    this.source.target.trigger();
  }
}
