/*
 * Callbacks the Receiver thread makes with received characters, read failures and session
 * teardown.
 */
package com.mitebex.foundation.network.socket;

import java.io.IOException;

public interface AsynchronousSessionWriterInterface
{

    public abstract void write(char data[]);

    public abstract void readException(IOException exception);

    public abstract void sessionDestroyed();
}
