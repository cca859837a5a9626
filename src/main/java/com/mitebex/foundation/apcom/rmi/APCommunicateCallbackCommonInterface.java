/*
 * Remote operations callable on a registered callback; each throws RemoteException as RMI
 * requires, and heartbeat returns a boolean reply.
 */
package com.mitebex.foundation.apcom.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface APCommunicateCallbackCommonInterface extends Remote {
    void callbackRemoved(int callbackId) throws RemoteException;

    boolean heartbeat() throws RemoteException;

    void shutdownNotification() throws RemoteException;

    void submitMessage(String message) throws RemoteException;
}
