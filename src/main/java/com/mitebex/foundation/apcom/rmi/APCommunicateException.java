/*
 * Checked exception with constructors for no message or a message string.
 */
package com.mitebex.foundation.apcom.rmi;

public class APCommunicateException extends Exception {
	public APCommunicateException() {
		super();
	}
	
	public APCommunicateException(String msg) {
		super(msg);	
	}
}
