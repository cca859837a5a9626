package com.mitebex.foundation.network.socket;

import com.mitebex.foundation.util.thread.ProcessorThread;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketException;

public class AsynchronousSession$Receiver extends ProcessorThread
{

    private static final int maxRetries = 5;
    private BufferedReader reader;
    private int retryCount;
    private static String message = descramble("");
    final AsynchronousSession session;

    protected AsynchronousSession$Receiver(AsynchronousSession session) throws IOException, UnsupportedEncodingException
    {
        super();
        this.session = session;

        if(AsynchronousSession.socketOf(session) != null)
        {
            setReader(AsynchronousSession.readerOf(session));
            if(!AsynchronousSocketException.toggled)
            {
                AsynchronousSession.setSessionConnected(session, true);
                return;
            }
        }
        throw new IOException(message);
    }

    @Override
    public void run()
    {
        boolean toggled = AsynchronousSocketException.toggled;
        int bufferSize = session.getBufferedReaderSize();
        if(bufferSize == 0)
        {
            bufferSize = 2048;
        }
        char cacheArray[] = new char[bufferSize];
        do
        {
            if(AsynchronousSession.isSessionClosed(session))
            {
                break;
            }
            int bytesRead = 0;
            try
            {
                if(!AsynchronousSession.isSessionClosed(session))
                {
                    bytesRead = getReader().read(cacheArray, 0, bufferSize);
                    if(bytesRead == -1) AsynchronousSession.closeSessionOf(session);
                }
                if(!AsynchronousSession.isSessionClosed(session) && bytesRead > 0)
                {
                    char buffer[] = new char[bytesRead];
                    System.arraycopy(cacheArray, 0, buffer, 0, bytesRead);
                    AsynchronousSession.sessionHandlerOf(session).write(buffer);
                    if(!toggled)
                    {
                        continue;
                    }
                }
                if(!AsynchronousSession.isSessionClosed(session))
                {
                    sleepMe(50);
                }
            }
            catch(InterruptedIOException e)
            {
                if(hasRetryCount(5))
                {
                    wakeSocket();
                    resetRetryCount();
                    if(!toggled)
                    {
                        continue;
                    }
                }
                incrementRetryCount();
                continue;
            }
            catch(SocketException e)
            {
                if(AsynchronousSession.isSessionClosed(session)) break;
                AsynchronousSession.setSessionConnected(session, false);
                try
                {
                    getReader().close();
                }
                catch(IOException ie) { }
                try
                {
                    AsynchronousSession.closeSessionOf(session);
                }
                catch(IOException ie) { }
                finally
                {
                    AsynchronousSession.sessionHandlerOf(session).readException(e);
                }
                continue;
            }
            catch(IOException e)
            {
                if(AsynchronousSession.isSessionClosed(session)) break;
                AsynchronousSession.setSessionConnected(session, false);
                try
                {
                    getReader().close();
                }
                catch(IOException ie) { }
                try
                {
                    AsynchronousSession.closeSessionOf(session);
                }
                catch(IOException ie) { }
                finally
                {
                    AsynchronousSession.sessionHandlerOf(session).readException(e);
                }
            }
        } while(!toggled);
        setReader(null);
    }

    private boolean hasRetryCount(int value)
    {
        return getRetryCount() == value;
    }

    private void wakeSocket()
    {
        try
        {
            Socket socket = new Socket(AsynchronousSession.socketOf(session).getInetAddress(), AsynchronousSession.socketOf(session).getPort());
            socket.close();
        }
        catch(IOException e)
        {
            AsynchronousSession.setSessionConnected(session, false);
            AsynchronousSession.sessionHandlerOf(session).readException(e);
        }
        catch(NullPointerException e)
        {
            AsynchronousSession.setSessionConnected(session, false);
        }
    }

    private void resetRetryCount()
    {
        setRetryCount(0);
    }

    private void incrementRetryCount()
    {
        setRetryCount(getRetryCount() + 1);
    }

    private int getRetryCount()
    {
        return retryCount;
    }

    private void setRetryCount(int value)
    {
        retryCount = value;
    }

    private void setReader(BufferedReader reader)
    {
        this.reader = reader;
    }

    private BufferedReader getReader()
    {
        return reader;
    }

    public synchronized void interruptMe()
    {
        interrupt();
        BufferedReader reader = getReader();
        try
        {
            if(reader != null) reader.close();
        }
        catch(IOException ie)
        {
            ie.printStackTrace();
        }
    }

    // XORs each character with the key character at the same position
    // modulo the key length.
    private static String descramble(String string)
    {
        char key[] = { '5', '&', '#', 'q', 'O' };
        char chars[] = string.toCharArray();
        for(int j = 0; j < chars.length; j++)
        {
            chars[j] = (char) (chars[j] ^ key[j % key.length]);
        }
        return new String(chars).intern();
    }

}
