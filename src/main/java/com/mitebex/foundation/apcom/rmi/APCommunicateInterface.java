package com.mitebex.foundation.apcom.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface APCommunicateInterface extends Remote {

    /**
     * queueMessage - communicate outgoing message to remote application
     * @throws RemoteException 
     */
    String queueMessage(String message) throws RemoteException;   

	/**
     * getResponse - retrieve response by ID
     * @throws RemoteException 
     */
    String getResponse(String responseId) throws RemoteException;	
    
	/**
     * getStatus - returns status of local and remote applications
     * @throws RemoteException 
     */
    String getStatus(boolean isXML) throws RemoteException;
	
	/**
     * getStatus - returns status for remote application
     * @throws RemoteException 
     */
    String getStatus(String applicationId) throws RemoteException;
	
	/**
     * registerCallback - register callback for status changes and 
     * for messages from remote applications
     * @throws RemoteException 
     */
    void registerCallback(APCommunicateCallbackInterface callback) throws RemoteException;
	
	/**
	 * removeCallback - remove previously registered callback
     * @throws RemoteException 
	 */
	boolean removeCallback(APCommunicateCallbackInterface callback) throws RemoteException;
	
	/**
	 * heartbeat - for verifying the service connection 
     * @throws RemoteException 
	 */
	boolean heartbeat() throws RemoteException;
	
    Object shutdown(Object heartbeatObj) throws RemoteException;
	
	/**
	 * initiates log file rotation
     * @throws RemoteException 
	 */
	void logRotate() throws RemoteException;

}
