/*
 * Extends the common remote callback operations with three remote getters that return identifiers
 * as strings.
 */
package com.mitebex.foundation.apcom.rmi;

import java.rmi.RemoteException;

public interface APCommunicateCallbackInterface extends APCommunicateCallbackCommonInterface {
    String getApplicationId() throws RemoteException;

    String getCallbackId() throws RemoteException;

    String getInstanceId() throws RemoteException;
}
