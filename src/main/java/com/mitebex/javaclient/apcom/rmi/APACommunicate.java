/*
 * Exports an RMI remote object on the port passed to the constructor and passes remote requests to
 * the APARouter it holds. Message queueing, response and status lookups, callback registration and
 * removal, data-map messages, log rotation and shutdown all return or throw whatever the router
 * gives. Script results enter through handleScriptResult and take the same queueing path as remote
 * messages. Only heartbeat answers without the router.
 */
package com.mitebex.javaclient.apcom.rmi;

import com.mitebex.foundation.apcom.rmi.APCommunicateCallbackInterface;
import com.mitebex.javaclient.apcom.APARouter;
import com.mitebex.javaclient.util.APAScriptResultHandlerInterface;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class APACommunicate extends UnicastRemoteObject implements
    APACommunicateInterface, APAScriptResultHandlerInterface {
  private APARouter router = null;

  public static int counter = 0;

  public APACommunicate(APARouter pNewRouter, int pNewPort)
      throws RemoteException {
    super(pNewPort);

    router = pNewRouter;
  }

  /**
   * Sends the result through queueMessage. A RemoteException is turned into its toString text, so
   * the caller gets either the router's answer or the error text and never an exception.
   */
  public String handleScriptResult(String pNewResult) {
    String result = null;
    try {
      result = queueMessage(pNewResult);
    } catch (RemoteException e) {
      result = e.toString();
    }

    return result;
  }

  // interface implementation
  public String queueMessage(String pNewMessage) throws RemoteException {
    return router.queueMessage(pNewMessage);
  }

  public String getResponse(String pNewKey) throws RemoteException {
    return router.getResponse(pNewKey);
  }

  public String getStatus(boolean pNewAsXML) throws RemoteException {
    return router.getStatus(pNewAsXML);
  }

  public String getStatus(String pNewKey) throws RemoteException {
    return router.getStatus(pNewKey);
  }

  public void registerCallback(APCommunicateCallbackInterface pNewListener)
      throws RemoteException {
    // a refused registration is reported to the caller as an exception
    if (!router.registerCallback(pNewListener)) {
      throw new RemoteException(registrationError);
    }
  }

  public boolean removeCallback(APCommunicateCallbackInterface pNewListener)
      throws RemoteException {
    return router.removeCallback(pNewListener);
  }

  /**
   * Always returns true without reaching the router, so a successful call only shows that this
   * remote object can be reached.
   */
  public boolean heartbeat() throws RemoteException {
    return true;
  }

  /**
   * Passes the caller's lock object to the router and returns whatever the router returns for it.
   */
  public Object shutdown(Object pLock) throws RemoteException {
    return router.shutdown(pLock);
  }

  /**
   * @see com.mitebex.javaclient.apcom.rmi.APACommunicateInterface#queueDataMapMessage(int,
   *           java.lang.String[])
   */
  public String queueDataMapMessage(int pNewNumColumns, String[] pNewArray)
      throws RemoteException {
    return router.queueDataMapMessage(pNewNumColumns, pNewArray);
  }

  private static String registrationError = "";

  public void logRotate() throws java.rmi.RemoteException {
    router.logRotate();
  }
}
