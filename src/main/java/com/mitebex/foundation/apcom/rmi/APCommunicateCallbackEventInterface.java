/*
 * Local, non-remote listener for three callback events; here heartbeat returns nothing.
 */
package com.mitebex.foundation.apcom.rmi;

public interface APCommunicateCallbackEventInterface {
    void callbackRemoved(int callbackId);

    void heartbeat();

    void submitMessage(String message);
}
