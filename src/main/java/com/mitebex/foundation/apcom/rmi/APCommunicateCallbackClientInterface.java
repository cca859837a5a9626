/*
 * Adds to the common callback operations a remote disconnect that can fail either way.
 */
package com.mitebex.foundation.apcom.rmi;

import java.rmi.RemoteException;

public interface APCommunicateCallbackClientInterface extends APCommunicateCallbackCommonInterface {
    void disconnect() throws APCommunicateCallbackException, RemoteException;
}
