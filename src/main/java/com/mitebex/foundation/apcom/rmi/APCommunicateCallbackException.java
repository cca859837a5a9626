/*
 * Checked application error for callback calls; errorCode is static, so every instance shares one
 * value.
 */
package com.mitebex.foundation.apcom.rmi;

public class APCommunicateCallbackException extends Exception {
    public static int errorCode;

    public APCommunicateCallbackException() {
    }

    public APCommunicateCallbackException(String message) {
        super(message);
    }
}
