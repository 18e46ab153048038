/*
 * Handler callback that passes each message whose what code is 0 to the dispatcher as a Request.
 */
package app.core;

import android.os.Handler;
import android.os.Message;

public class HandlerMessageCallback implements Handler.Callback {

    public final RequestDispatcher handler;

    public HandlerMessageCallback(RequestDispatcher dispatcher) {
        this.handler = dispatcher;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning false for any other code lets the Handler fall back to its own handleMessage.
        if (message.what != 0) {
            return false;
        } else {
            // message.obj must hold a RequestDispatcher.Request, or this cast throws.
            this.handler.deliver((RequestDispatcher.Request)message.obj);
            return true;
        }
    }
}
