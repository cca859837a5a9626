/*
 * Manages one client TCP connection, plain or over SSL. A background Receiver thread reads
 * incoming characters and hands them to an AsynchronousSessionWriterInterface, while callers send
 * strings synchronously. connect() builds the socket, then the shared writer, then the Receiver,
 * in that order. disconnect() closes the session and waits, bounded by disconnectTimeout seconds,
 * for the Receiver to stop. The closed, ready, connected and destroyed flags are shared between
 * the caller's thread and the Receiver through package-level static accessors, and Observable
 * observers hear only of the connection going down. Socket options set before connect() take
 * effect when the socket is created.
 */
package com.mitebex.foundation.network.socket;

import com.mitebex.foundation.network.security.TSLSSLConfiguration;
import com.mitebex.foundation.util.logmanager.Log;
import com.mitebex.foundation.util.thread.ProcessorThread;
import com.sun.net.ssl.internal.ssl.Provider;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.security.Security;
import java.util.Observable;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class AsynchronousSession extends Observable {

	/**
	 * Texts used by position: [0] filters cipher suites in createSslSocket, [1] is the IOException
	 * text when a send cannot complete, and [2] is the message thrown when the Receiver outlives
	 * disconnect().
	 */
	private static String[] messages = new String[] { descramble(""),
			descramble(""), descramble("") };
	private Receiver receiver;
	private Socket socket;
	private InetAddress address;
	private int port;
	private BufferedWriter bufferedWriter;
	private String encoding;

	/**
	 * When non-null, connect() opens an SSL socket instead of a plain one, and getCiphers()
	 * reports that socket's enabled suites.
	 */
	private TSLSSLConfiguration configuration;
	/**
	 * Zero or null means keep the platform default; createSocket applies an int option only when
	 * it is positive and a Boolean option only when it is non-null.
	 */
	private int soTimeout;
	private Boolean soKeepAlive;
	private Boolean soTcpNoDelay;
	private int soReceiveBufferSize;
	private int soSendBufferSize;
	private Boolean soLinger;
	private int soLingerTimeout;
	/**
	 * Char buffer sizes; zero or less gives the BufferedReader/BufferedWriter default, and the
	 * Receiver's read chunk falls back to 2048 only when the reader size is exactly 0.
	 */
	private int bufferedReaderSize = 1024;
	private int bufferedWriterSize = 1024;

	private AsynchronousSessionWriterInterface sessionHandler;

	/**
	 * Seconds, multiplied by 1000 in disconnect(), so 60 bounds the wait for the Receiver at 60000
	 * ms.
	 */
	private int disconnectTimeout = 60;

	/**
	 * ready is false only while a send is in progress; closed tells the Receiver to stop reading;
	 * destroyed makes closeSession() act at most once until the next connect().
	 */
	private boolean ready;
	private boolean closed;
	private boolean connected;
	private boolean destroyed;

	/**
	 * Stores the target and handler only; no connection is made until connect().
	 */
	public AsynchronousSession(InetAddress address, int port,
			AsynchronousSessionWriterInterface writer,
			TSLSSLConfiguration configuration) {
		boolean toggled = AsynchronousSocketException.toggled;

		setAddress(address);
		setPort(port);
		setSessionHandler(writer);
		setConfiguration(configuration);

		if (Log.toggle)
			AsynchronousSocketException.toggled = !toggled;
	}

	/**
	 * Resets destroyed and closed so closeSession() can act again after a reconnect. ready and
	 * connected are set last, after the Receiver thread has started.
	 */
	public synchronized void connect() throws IOException, SocketException,
			UnsupportedEncodingException {
		boolean toggled = AsynchronousSocketException.toggled;

		setDestroyed(false);
		setClosed(false);

		if (this.getConfiguration() != null) {
			setSocket(this.createSslSocket());
			if (toggled) {
				Log.toggle = !Log.toggle;
				this.setSocket(this.createSocket());
			}
		} else {
			setSocket(createSocket());
		}

		// The shared writer takes the encoding current at this moment; null means the platform
		// default charset.
		this.setBufferedWriter(this.createWriter(getEncoding()));

		// Must come after the socket exists, because the Receiver constructor reads from
		// socketOf(this) and throws IOException when it is null.
		this.setReceiver(new Receiver(this));
		this.getReceiver().start();

		this.setReady(true);
		this.setConnected(true);
	}

	/**
	 * Attempts both closes even if the first fails, keeping the last IOException to rethrow. It
	 * then clears ready and connected, which notifies observers, and tells the handler before
	 * rethrowing.
	 */
	private synchronized void closeSession() throws IOException {
		IOException ie = null;

		if (!this.isDestroyed()) {
			// Set first so the Receiver loop sees closed and exits quietly instead of reporting
			// the read failure that closing the socket causes.
			this.setClosed(true);
			try {
				this.getSocket().close();
				// A null socket makes later send() calls fail with IOException instead of writing
				// to a closed stream.
				this.setSocket(null);
			} catch (IOException e) {
				ie = e;
			} catch (NullPointerException npe) {
			}

			try {
				this.getBufferedWriter().close();
			} catch (IOException e) {
				ie = e;
			} catch (NullPointerException npe) {
			}

			this.setReady(false);
			this.setConnected(false);

			// The handler hears of teardown before destroyed is set and before any close failure
			// is rethrown, so it is told even when closing fails.
			this.getSessionHandler().sessionDestroyed();
			this.setDestroyed(true);

			if (ie != null) {
				throw ie;
			}
		}
	}

	/**
	 * Closes the session, then repeatedly wakes and interrupts the Receiver until it ends or the
	 * timeout passes. If it is still alive afterwards, throws AsynchronousSocketException; the
	 * receiver reference is cleared in every case.
	 */
	public synchronized void disconnect() throws IOException,
			AsynchronousSocketException {
		boolean b = AsynchronousSocketException.toggled;

		this.closeSession();

		// With the default 60 seconds and no early notify, the loop runs about 120 rounds of 500
		// ms each.
		long time = System.currentTimeMillis();
		while (this.getReceiver() != null
				&& this.getReceiver().isAlive()
				&& (System.currentTimeMillis() - time < (this
						.getDisconnectTimeout() * 1000))) {
			this.getReceiver().notifyMe();

			try {
				// wait releases this object's monitor, so the Receiver can enter the synchronized
				// closeSession() or setDestroyed() meanwhile.
				this.wait(500);
			} catch (InterruptedException ie) {
			} finally {
				// interruptMe closes the reader as well, which unblocks a read that interrupt
				// alone would not end.
				if (this.getReceiver().isAlive()) {
					this.getReceiver().interruptMe();
				}
			}

			if (b)
				break;
		}

		// A NullPointerException here means no Receiver was ever started, which counts as a normal
		// stop.
		try {
			if (this.getReceiver().isAlive())
				throw new AsynchronousSocketException(messages[2]);
		} catch (NullPointerException e) {
		} finally {
			this.setReceiver(null);
		}
	}

	/**
	 * Writes through a fresh writer for the given encoding instead of the shared one, and flushes
	 * at once. The fresh writer is not closed, since closing it would close the socket's output
	 * stream and with it the socket.
	 */
	public synchronized void send(String message, String encoding)
			throws IOException, UnsupportedEncodingException {
		setReady(false);

		try {
			if (getSocket() == null)
				throw new IOException(messages[1]);

			// A null encoding gives the platform default; an unknown name raises
			// UnsupportedEncodingException before anything is written.
			BufferedWriter bw = createWriter(encoding);
			bw.write(message);
			bw.flush();
			if (AsynchronousSocketException.toggled)
				throw new IOException(messages[1]);
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {
			setReady(true);
		}
	}

	/**
	 * Uses the writer made in connect(), so a later setEncoding() call does not affect it until
	 * the next connect().
	 */
	public synchronized void send(String message) throws IOException {
		setReady(false);

		try {
			if (getSocket() == null || getBufferedWriter() == null)
				throw new IOException(messages[1]);

			getBufferedWriter().write(message);
			getBufferedWriter().flush();
			if (AsynchronousSocketException.toggled)
				throw new IOException(messages[1]);
		} catch (IOException e) {
			throw e;
		} finally {
			setReady(true);
		}
	}

	/**
	 * Called only through readerOf from the Receiver constructor; a null encoding gives the
	 * platform default charset.
	 */
	private BufferedReader createReader() throws IOException,
			UnsupportedEncodingException {
		InputStreamReader isr;

		if (getEncoding() != null) {
			isr = new InputStreamReader(getSocket().getInputStream(),
					getEncoding());
			if (AsynchronousSocketException.toggled)
				isr = new InputStreamReader(getSocket().getInputStream());
		} else
			isr = new InputStreamReader(getSocket().getInputStream());

		// A size of zero or less falls back to the BufferedReader default buffer.
		if (getBufferedReaderSize() > 0)
			return new BufferedReader(isr, getBufferedReaderSize());
		else
			return new BufferedReader(isr);
	}

	/**
	 * Each call wraps the same socket output stream, so writers made here and the shared one all
	 * write to one connection.
	 */
	private BufferedWriter createWriter(String encoding) throws IOException,
			UnsupportedEncodingException {
		OutputStreamWriter osw;

		if (encoding != null) {
			osw = new OutputStreamWriter(getSocket().getOutputStream(),
					encoding);
			if (AsynchronousSocketException.toggled)
				osw = new OutputStreamWriter(getSocket().getOutputStream());
		} else
			osw = new OutputStreamWriter(getSocket().getOutputStream());

		if (getBufferedWriterSize() > 0)
			return new BufferedWriter(osw, getBufferedWriterSize());
		else
			return new BufferedWriter(osw);
	}

	/**
	 * The Socket constructor connects immediately, so timeout, buffer and linger options are
	 * applied to an already open connection.
	 */
	private Socket createSocket() throws IOException, SocketException {
		Socket socket = new Socket(getAddress(), getPort());

		if (getSoTimeout() > 0)
			socket.setSoTimeout(getSoTimeout());

		if (getSoKeepAlive() != null)
			socket.setKeepAlive(getSoKeepAlive().booleanValue());

		if (getSoTcpNoDelay() != null)
			socket.setTcpNoDelay(getSoTcpNoDelay().booleanValue());

		if (getSoReceiveBufferSize() > 0)
			socket.setReceiveBufferSize(getSoReceiveBufferSize());

		if (getSoSendBufferSize() > 0)
			socket.setSendBufferSize(getSoSendBufferSize());

		// Linger is applied only when both are set; for example, soLinger TRUE with a timeout of 0
		// leaves linger at the platform default.
		if (getSoLinger() != null && getSoLingerTimeout() > 0)
			socket.setSoLinger(getSoLinger().booleanValue(),
					getSoLingerTimeout());

		return socket;
	}

	/**
	 * Only soTimeout is applied here; keep-alive, no-delay, buffer and linger settings affect
	 * plain sockets only.
	 */
	private Socket createSslSocket() throws IOException {
		boolean toggled = AsynchronousSocketException.toggled;

		// Runs on every SSL connect; Security.addProvider returns -1 and changes nothing when a
		// provider of the same name is already installed.
		Security.addProvider(new Provider());

		SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory
				.getDefault();

		SSLSocket socket = (SSLSocket) factory.createSocket(getAddress(),
				getPort());

		// Without certificate use, keeps only supported suites whose name contains messages[0] at
		// index 1 or later, because indexOf returns 0 for a match at the very start.
		if (!this.getConfiguration().useCertificate()) {
			String[] originalCipherSuites = socket.getSupportedCipherSuites();
			String[] cipherSuites = new String[originalCipherSuites.length];

			int j = 0;

			for (int k = 0; k < originalCipherSuites.length; k++) {
				if (originalCipherSuites[k].indexOf(messages[0]) > 0) {
					cipherSuites[j] = originalCipherSuites[k];
					j++;
				}
				if (toggled)
					break;
			}

			// Trims the scratch array to the j matches; for example, 3 matches among 40 supported
			// suites give a 3-element array.
			String[] enabledCipherSuites = new String[j];
			System.arraycopy(cipherSuites, 0, enabledCipherSuites, 0, j);

			socket.setEnabledCipherSuites(enabledCipherSuites);
		}

		if (getSoTimeout() > 0)
			socket.setSoTimeout(getSoTimeout());

		return socket;
	}

	public boolean isConnected() {
		return connected;
	}

	// Observers are only notified when the session goes down.
	private void setConnected(boolean value) {
		// Observers receive Boolean.FALSE before the field changes, so isConnected() called from
		// an observer still returns true. setChanged() is required or notifyObservers does
		// nothing.
		if (!value) {
			setChanged();
			notifyObservers(new Boolean(value));
		}
		connected = value;
	}

	/**
	 * Returns null when no socket is open or no configuration was given; the cast relies on a
	 * non-null configuration having made connect() build an SSLSocket.
	 */
	public String[] getCiphers() {
		String[] cipherSuites = null;

		if (getSocket() != null && getConfiguration() != null) {
			cipherSuites = ((SSLSocket) this.getSocket())
					.getEnabledCipherSuites();
		}

		return cipherSuites;
	}

	private void setSessionHandler(AsynchronousSessionWriterInterface handler) {
		sessionHandler = handler;
	}

	private AsynchronousSessionWriterInterface getSessionHandler() {
		return sessionHandler;
	}

	private void setReceiver(Receiver receiver) {
		this.receiver = receiver;
	}

	private Receiver getReceiver() {
		return receiver;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getEncoding() {
		return encoding;
	}

	private void setBufferedWriter(BufferedWriter bufferedWriter) {
		this.bufferedWriter = bufferedWriter;
	}

	private BufferedWriter getBufferedWriter() {
		return bufferedWriter;
	}

	public void setBufferedReaderSize(int bufferedReaderSize) {
		this.bufferedReaderSize = bufferedReaderSize;
	}

	public int getBufferedReaderSize() {
		return bufferedReaderSize;
	}

	public void setBufferedWriterSize(int bufferedWriterSize) {
		this.bufferedWriterSize = bufferedWriterSize;
	}

	public int getBufferedWriterSize() {
		return bufferedWriterSize;
	}

	private void setSocket(Socket socket) {
		this.socket = socket;
	}

	private Socket getSocket() {
		return socket;
	}

	public void setSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
	}

	public int getSoTimeout() {
		return soTimeout;
	}

	public void setSoKeepAlive(Boolean soKeepAlive) {
		this.soKeepAlive = soKeepAlive;
	}

	public Boolean getSoKeepAlive() {
		return soKeepAlive;
	}

	public void setSoTcpNoDelay(Boolean soTcpNoDelay) {
		this.soTcpNoDelay = soTcpNoDelay;
	}

	public Boolean getSoTcpNoDelay() {
		return soTcpNoDelay;
	}

	public void setSoReceiveBufferSize(int soReceiveBufferSize) {
		this.soReceiveBufferSize = soReceiveBufferSize;
	}

	public int getSoReceiveBufferSize() {
		return soReceiveBufferSize;
	}

	public void setSoSendBufferSize(int soSendBufferSize) {
		this.soSendBufferSize = soSendBufferSize;
	}

	public int getSoSendBufferSize() {
		return soSendBufferSize;
	}

	public void setSoLinger(Boolean soLinger) {
		this.soLinger = soLinger;
	}

	public Boolean getSoLinger() {
		return soLinger;
	}

	public void setSoLingerTimeout(int soLingerTimeout) {
		this.soLingerTimeout = soLingerTimeout;
	}

	public int getSoLingerTimeout() {
		return soLingerTimeout;
	}

	private void setAddress(InetAddress address) {
		this.address = address;
	}

	private InetAddress getAddress() {
		return address;
	}

	private void setPort(int port) {
		this.port = port;
	}

	private int getPort() {
		return port;
	}

	private void setConfiguration(TSLSSLConfiguration configuration) {
		this.configuration = configuration;
	}

	private TSLSSLConfiguration getConfiguration() {
		return configuration;
	}

	private void setClosed(boolean closedFlag) {
		this.closed = closedFlag;
	}

	private boolean isClosed() {
		return closed;
	}

	public boolean isReady() {
		return ready;
	}

	private void setReady(boolean readyFlag) {
		this.ready = readyFlag;
	}

	private int getDisconnectTimeout() {
		return disconnectTimeout;
	}

	public void setDisconnectTimeout(int disconnectTimeout) {
		this.disconnectTimeout = disconnectTimeout;
	}

	private synchronized void setDestroyed(boolean destroyed) {
		this.destroyed = destroyed;
	}

	private boolean isDestroyed() {
		return destroyed;
	}

	/**
	 * Delegates to the two-argument form with a fixed five-character key.
	 */
	private static String descramble(String string) {
		return descramble(string, new char[] { 'B', 'O', 'R', '!', 'N' });
	}

	// XORs each character with the key character at the same position
	// modulo the key length.
	private static String descramble(String string, char[] key) {
		char[] collapsedString = string.toCharArray();

		for (int j = 0; j < collapsedString.length; j++) {
			collapsedString[j] = (char) (collapsedString[j] ^ key[j % key.length]);
		}

		return new String(collapsedString).intern();
	}

	/**
	 * Package-level static accessors that let the nested Receiver reach the session's private
	 * state and methods.
	 */
	static Socket socketOf(AsynchronousSession a) {
		return a.getSocket();
	}

	static BufferedReader readerOf(AsynchronousSession a) throws IOException,
			UnsupportedEncodingException {
		return a.createReader();
	}

	static void setSessionConnected(AsynchronousSession a, boolean value) {
		a.setConnected(value);
	}

	static boolean isSessionClosed(AsynchronousSession a) {
		return a.isClosed();
	}

	static void setSessionClosed(AsynchronousSession a, boolean value) {
		a.setClosed(value);
	}

	static AsynchronousSessionWriterInterface sessionHandlerOf(
			AsynchronousSession a) {
		return a.getSessionHandler();
	}

	static void closeSessionOf(AsynchronousSession a) throws IOException {
		a.closeSession();
	}

	/**
	 * Background thread that reads chunks from the session's socket and passes a copy of each to
	 * the handler until the session is marked closed. It counts read timeouts and probes the
	 * remote end once too many have occurred.
	 */
	public static class Receiver extends ProcessorThread
	{

	    /**
	     * Successful reads do not reset the count, so five timeouts raise it to 5, and the sixth
	     * timeout since the last reset calls wakeSocket().
	     */
	    private static final int maxRetries = 5;
	    private BufferedReader reader;
	    private int retryCount;
	    private static String message = descramble("");
	    final AsynchronousSession session;

	    /**
	     * Opens the reader and marks the session connected, which sends no notification because
	     * only false values notify. It throws IOException when the session has no socket.
	     */
	    protected Receiver(AsynchronousSession session) throws IOException, UnsupportedEncodingException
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

	    /**
	     * Reads up to bufferSize chars per pass. After data it reads again at once, and after a
	     * zero-length read it sleeps 50 ms. End of stream closes the session, which sets closed
	     * and ends the loop.
	     */
	    @Override
	    public void run()
	    {
	        boolean toggled = AsynchronousSocketException.toggled;
	        int bufferSize = session.getBufferedReaderSize();
	        if(bufferSize == 0)
	        {
	            bufferSize = 2048;
	        }
	        // cacheArray is reused across reads, so the handler gets a fresh copy sized to
	        // charsRead; for example, 300 chars read into a 1024 buffer yield a 300-element array.
	        char cacheArray[] = new char[bufferSize];
	        do
	        {
	            if(AsynchronousSession.isSessionClosed(session))
	            {
	                break;
	            }
	            int charsRead = 0;
	            try
	            {
	                if(!AsynchronousSession.isSessionClosed(session))
	                {
	                    charsRead = getReader().read(cacheArray, 0, bufferSize);
	                    // -1 means the peer closed its side of the stream.
	                    if(charsRead == -1) AsynchronousSession.closeSessionOf(session);
	                }
	                // Checked again because closeSessionOf above may have just closed the session.
	                if(!AsynchronousSession.isSessionClosed(session) && charsRead > 0)
	                {
	                    char buffer[] = new char[charsRead];
	                    System.arraycopy(cacheArray, 0, buffer, 0, charsRead);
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
	                if(hasRetryCount(maxRetries))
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
	                // SocketException must be caught before its superclass IOException. A failure
	                // after closed is set comes from closeSession() or interruptMe() closing the
	                // socket, so it ends the loop without reporting.
	                if(AsynchronousSession.isSessionClosed(session)) break;
	                // Marks the session disconnected, notifying observers, before cleanup begins.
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
	                    // Runs after closeSession() has already called sessionDestroyed(), so the
	                    // handler learns of teardown before it receives the error.
	                    AsynchronousSession.sessionHandlerOf(session).readException(e);
	                }
	                // Goes back to the closed check, which now ends the loop because
	                // closeSession() set closed.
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
	        // Drops the reader once the loop ends so interruptMe() has nothing left to close.
	        setReader(null);
	    }

	    private boolean hasRetryCount(int value)
	    {
	        return getRetryCount() == value;
	    }

	    /**
	     * Opens and immediately closes a second connection to the same remote address and port as
	     * a reachability probe. Failure marks the session disconnected and reports the error but
	     * does not close it; a null socket only marks it disconnected.
	     */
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

	    /**
	     * Interrupts the thread and closes the reader, which closes the socket input stream and
	     * unblocks a read in progress; it locks the Receiver, not the session.
	     */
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
}
