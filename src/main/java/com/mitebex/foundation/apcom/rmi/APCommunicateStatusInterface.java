package com.mitebex.foundation.apcom.rmi;

/**
 * Interface to support monitoring of the application registered with APCom
 */
public interface APCommunicateStatusInterface {

	/**
	 * updateConnectionStatus - callback for connection changes in registered applications
	 */
	void updateConnectionStatus(String message) ;	
	
}
