package com.mitebex.foundation.apcom.rmi;

public interface APCommunicateCallbackEventInterface {
    void callbackRemoved(int i);

    void heartbeat();

    void submitMessage(String str);
}
