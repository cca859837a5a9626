/*
 * Drives AsynchronousSession over plain TCP and over TLS. The Writer collects delivered text, read
 * exceptions and the destroyed signal, while an observer records each notification argument. The
 * tests cover connecting, sending and receiving the echo, orderly disconnect, a peer that closes
 * first, and sending with no connection. In the TLS test the peer certificate is generated by
 * keytool and trusted through system properties.
 */
package com.mitebex.foundation.network.socket;

import static org.junit.Assert.*;

import com.mitebex.foundation.network.security.TSLSSLConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * AsynchronousSession against a peer on 127.0.0.1 that answers each line
 * with "re:" and the line, or closes at once.
 */
public class AsynchronousSessionTest {

	/**
	 * Gives the TLS test a fresh directory for its key store, deleted after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set by startPeer so that the peer thread and tearDown use the same socket; closing it also
	 * ends a peer still blocked in accept.
	 */
	private ServerSocket server;

	/** collects what the session hands its writer */
	static class Writer implements AsynchronousSessionWriterInterface {
		/**
		 * StringBuffer and CopyOnWriteArrayList because the session may call write and
		 * readException from a thread other than the one running await.
		 */
		final StringBuffer data = new StringBuffer();
		final List<IOException> exceptions = new CopyOnWriteArrayList<IOException>();
		/**
		 * Counted down once on sessionDestroyed; tests check a count of 0 right after disconnect
		 * returns.
		 */
		final CountDownLatch destroyed = new CountDownLatch(1);

		public void write(char[] chars) {
			data.append(chars);
		}

		public void readException(IOException exception) {
			exceptions.add(exception);
		}

		public void sessionDestroyed() {
			destroyed.countDown();
		}

		/**
		 * Polls up to 100 times at 20 ms, about two seconds. It returns whatever has arrived, so a
		 * mismatch shows the actual text in the caller's assertEquals.
		 */
		String await(String expected) throws InterruptedException {
			for (int i = 0; i < 100 && !data.toString().equals(expected); i++)
				Thread.sleep(20);
			return data.toString();
		}
	}

	/**
	 * The peer accepts a single connection, and try-with-resources closes it when the peer stops;
	 * with answer false that happens right after accept.
	 */
	private void startPeer(ServerSocket server, final boolean answer) {
		this.server = server;
		Thread peer = new Thread() {
			public void run() {
				try (Socket s = AsynchronousSessionTest.this.server.accept()) {
					if (!answer)
						return;
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
					OutputStream out = s.getOutputStream();
					// Each reply is flushed at once so it is not held in a buffer; readLine
					// returns null when the session closes its side, which ends the loop.
					for (String line; (line = in.readLine()) != null;) {
						out.write(("re:" + line + "\n").getBytes("UTF-8"));
						out.flush();
					}
				} catch (IOException e) {
				}
			}
		};
		// Daemon so that a peer still blocked in accept or readLine cannot keep the JVM alive.
		peer.setDaemon(true);
		peer.start();
	}

	@After
	public void tearDown() throws IOException {
		if (server != null)
			server.close();
	}

	/**
	 * Targets the server's ephemeral port on the loopback address and records observer arguments
	 * in told, in arrival order.
	 */
	private static AsynchronousSession session(ServerSocket server, Writer writer, TSLSSLConfiguration configuration,
			List<Object> told) {
		AsynchronousSession session = new AsynchronousSession(InetAddress.getLoopbackAddress(),
				server.getLocalPort(), writer, configuration);
		session.addObserver((o, arg) -> told.add(arg));
		return session;
	}

	@Test
	public void connectSendReceiveDisconnect() throws Exception {
		startPeer(new ServerSocket(0, 5, InetAddress.getLoopbackAddress()), true);
		Writer writer = new Writer();
		List<Object> told = new CopyOnWriteArrayList<Object>();
		AsynchronousSession session = session(server, writer, null, told);
		// UTF-8 matches the peer's reader and writer, so the non-ASCII e-acute in the test line
		// comes back unchanged.
		session.setEncoding("UTF-8");

		session.connect();
		assertTrue(session.isConnected());
		session.send("h\u00e9llo\n");
		assertEquals("re:h\u00e9llo\n", writer.await("re:h\u00e9llo\n"));

		session.disconnect();
		// Disconnect must signal sessionDestroyed, notify observers exactly once with FALSE, and
		// report no read exception, since the close was local.
		assertEquals(0, writer.destroyed.getCount());
		assertFalse(session.isConnected());
		assertEquals(List.of(Boolean.FALSE), told);
		assertTrue(writer.exceptions.isEmpty());
		// After disconnect, send must throw IOException rather than drop the data.
		try {
			session.send("again\n");
			fail("sent on a disconnected session");
		} catch (IOException expected) {
		}
	}

	@Test
	public void peerClosingFirstEndsTheSession() throws Exception {
		startPeer(new ServerSocket(0, 5, InetAddress.getLoopbackAddress()), false);
		Writer writer = new Writer();
		List<Object> told = new CopyOnWriteArrayList<Object>();
		AsynchronousSession session = session(server, writer, null, told);

		session.connect();
		// The peer closes right after accept, so the session must notice on its own, end within
		// five seconds and notify FALSE once.
		assertTrue(writer.destroyed.await(5, TimeUnit.SECONDS));
		assertEquals(List.of(Boolean.FALSE), told);
		assertFalse(session.isConnected());
		// A disconnect after the session has already ended must not notify observers a second
		// time.
		session.disconnect();
		assertEquals(List.of(Boolean.FALSE), told);
	}

	@Test(expected = IOException.class)
	public void sendWithoutConnectionFails() throws Exception {
		// connect is never called, so send alone must fail with IOException.
		new AsynchronousSession(InetAddress.getLoopbackAddress(), 1, new Writer(), null).send("hello\n");
	}

	@Test
	public void tlsWithCertificate() throws Exception {
		File store = new File(folder.getRoot(), "peer.p12");
		String password = "changeit";
		// keytool from the running JDK writes a PKCS12 store holding one EC key pair for
		// CN=localhost, valid for two days, with the same password on store and key.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "peer", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=localhost",
				"-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", password,
				"-keypass", password).redirectErrorStream(true).start();
		// Draining keytool's merged output keeps the process from blocking on a full pipe before
		// waitFor; exit code 0 means the store was written.
		keytool.getInputStream().readAllBytes();
		assertEquals(0, keytool.waitFor());

		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(store)) {
			keyStore.load(in, password.toCharArray());
		}
		// A key manager built from that store lets the peer's TLS server socket present the
		// generated certificate.
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		// Null trust managers and a null random source make SSLContext use its defaults; the
		// server side needs no trust material because it does not ask for a client certificate.
		context.init(keys.getKeyManagers(), null, null);
		startPeer(context.getServerSocketFactory().createServerSocket(0, 5, InetAddress.getLoopbackAddress()), true);

		// the session trusts the peer through the standard trust store settings
		System.setProperty("javax.net.ssl.trustStore", store.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", password);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		try {
			Writer writer = new Writer();
			List<Object> told = new CopyOnWriteArrayList<Object>();
			// With a TSLSSLConfiguration instead of null, the session must complete the handshake
			// with the TLS peer. The same echo and disconnect checks then apply, plus at least one
			// cipher suite.
			AsynchronousSession session = session(server, writer, new TSLSSLConfiguration(true), told);
			session.connect();
			session.send("secret\n");
			assertEquals("re:secret\n", writer.await("re:secret\n"));
			assertTrue(session.getCiphers().length > 0);
			session.disconnect();
			assertEquals(0, writer.destroyed.getCount());
			assertEquals(List.of(Boolean.FALSE), told);
			assertTrue(writer.exceptions.isEmpty());
		} finally {
			// Cleared in finally so that later tests in the same JVM do not inherit this trust
			// store.
			System.clearProperty("javax.net.ssl.trustStore");
			System.clearProperty("javax.net.ssl.trustStorePassword");
			System.clearProperty("javax.net.ssl.trustStoreType");
		}
	}
}
