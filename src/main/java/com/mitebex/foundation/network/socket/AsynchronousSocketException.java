/*
 * Checked exception that disconnect() throws when the Receiver thread outlives the timeout.
 */
package com.mitebex.foundation.network.socket;

public class AsynchronousSocketException extends Exception
{

    public static boolean toggled = false;

    public AsynchronousSocketException()
    {
    }

    public AsynchronousSocketException(String msg)
    {
        super(msg);
    }

}
