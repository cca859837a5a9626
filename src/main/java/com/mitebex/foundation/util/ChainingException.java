package com.mitebex.foundation.util;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * A class which overrides Exception in order to print chained exception error messages.
 *
 */
public class ChainingException
        extends Exception
{
    private Throwable cause;

    /**
     * Base constructor.
     */
    public ChainingException()
    {
        super();
    }

    /**
     * Constructor which takes a description of the error.
     * @param message a description of the error
     */
    public ChainingException(String message)
    {
        super(message);
    }

    /**
     * Constructor which takes a <code>Throwable</code> as the cause of the error.
     * @param cause the <code>Throwable</code> that caused this error.
     */
    public ChainingException(Throwable cause)
    {
        super();
        setCause(cause);
    }

    /**
     * Constructor which takes a String description of this error
     * as well as a <code>Throwable</code> as the cause of the error.
     * @param message a description of the error
     * @param cause the <code>Throwable</code> that caused this error.
     */
    public ChainingException(String message, Throwable cause)
    {
        super(message);
        setCause(cause);
    }

    /**
     * This method allows a <code>Throwable</code> to be added as the cause of the error.
     * @param cause the <code>Throwable</code> that caused this error.
     */
    private void setCause(Throwable cause)
    {
        this.cause = cause;
        initCause(cause);
    }

    /**
     * Prints this exception's and it's cause's stack traces.
     */
    public void printStackTrace()
    {
        printStackTrace(System.err);
    }

    /**
     * Prints this exception's and it's cause's stack traces.
     *
     * @param printStream the <code>PrintStream</code> to which this stack trace is written.
     */
    public void printStackTrace(PrintStream printStream)
    {
        super.printStackTrace(printStream);
        if (cause != null)
        {
            printStream.println(cause.toString());
            cause.printStackTrace(printStream);
        }
    }

    /**
     * Prints this exception's and it's cause's stack traces.
     *
     * @param printWriter the <code>PrintWriter</code> to which this stack trace is written.
     */
    public void printStackTrace(PrintWriter printWriter)
    {
        super.printStackTrace(printWriter);
        if (cause != null)
        {
            printWriter.println(cause.toString());
            cause.printStackTrace(printWriter);
        }
    }

    // Shared trace flag.
    public static boolean traceEnabled = false;
}
