/*
 * Callback contract that receives APMessage updates about remote application status.
 */
package com.mitebex.foundation.apcom.rmi;

import com.mitebex.apcom.APMessage;

public interface APCommunicateStatusMonitorInterface {
	void updateRemoteApplicationStatus(APMessage m);		
}
