/*
 * Adds data-map message queueing to the inherited foundation communication interface for remote
 * callers.
 */
package com.mitebex.javaclient.apcom.rmi;

import com.mitebex.foundation.apcom.rmi.APCommunicateInterface;

import java.rmi.RemoteException;

public interface APACommunicateInterface extends
    APCommunicateInterface {

  public String queueDataMapMessage(int pNewNumColumns, String[] pNewArray)
      throws RemoteException;
}
