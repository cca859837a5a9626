package com.mitebex.foundation.util;

/**
 * Interface for client classes that need to be notified of fatal exceptions.
 *
 */
public interface FatalHandlerInterface
{
    /**
     * Method called when a fatal exception has occured.
     *
     * @param e the exception that occured.
     *
     * @param message a message string describing the type of fatal event occurring.
     */
    public void fatalException(Exception e, String message);
}
