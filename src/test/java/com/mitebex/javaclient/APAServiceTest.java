package com.mitebex.javaclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mitebex.foundation.APConstants;
import com.mitebex.foundation.apcom.rmi.APCommunicateCallbackInterface;
import com.mitebex.foundation.xml.APXMLConstantsInterface;
import com.mitebex.javaclient.apcom.APARouter;
import com.mitebex.javaclient.apcom.rmi.APACommunicateInterface;
import com.mitebex.javaclient.xml.APAConfiguration;
import com.mitebex.standin.NotificationServerStandIn;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The agent service started in this JVM, used over RMI on 127.0.0.1 and
 * forwarding to the notification server stand-in. The configuration names
 * the stand-in, the RMI port and the log file by overriding the getters,
 * since the configuration's own element names for them are blank.
 */
public class APAServiceTest {

  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  private static NotificationServerStandIn standIn;
  private static File log;
  private static int port;
  private static Thread service;
  private static APACommunicateInterface agent;

  /**
   * The request carries no id of its own, so queueMessage returns the id that the agent assigns.
   */
  private static final String REQUEST = APConstants.APXML_HEAD_B + APXMLConstantsInterface.METHOD_REQUEST
      + APConstants.APXML_TAIL;

  @BeforeClass
  public static void startService() throws Exception {
    // Makes RMI objects exported in this JVM, the Callback instances included, advertise the
    // loopback address.
    System.setProperty("java.rmi.server.hostname", "127.0.0.1");
    // Given 0, the port actually used is read back through getPort.
    standIn = new NotificationServerStandIn(0);
    log = new File(tmp.getRoot(), "agent.log");
    port = freePort();
    service = start(configuration(port, "127.0.0.1:" + standIn.getPort(), null, log));
    // start runs in another thread, so the lookup retries until the registry serves the agent.
    agent = lookup(port);
  }

  @AfterClass
  public static void stopService() throws Exception {
    // shutdown lets APAService.start return, so the service thread can be joined.
    agent.shutdown(null);
    service.join(10000);
    standIn.close();
  }

  @Test
  public void startServesHeartbeatAndStatus() throws Exception {
    assertTrue(agent.heartbeat());
    assertEquals(APXMLConstantsInterface.METHOD_STATUS,
        header(agent.getStatus(true), APXMLConstantsInterface.ELEMENT_METHOD));
    assertTrue(agent.getStatus(false).contains(APXMLConstantsInterface.DATA_ELEMENT_STATUS_TEXT));
    // Status asked for an application with no registered callback is "Unknown".
    assertEquals("Unknown", agent.getStatus("no such application"));
  }

  @Test
  public void queuedMessageIsAnsweredOnce() throws Exception {
    String id = agent.queueMessage(REQUEST);
    String answer = awaitResponse(agent, id);
    // The answer opens with the head, the returned id and the middle part. A second getResponse
    // for that id returns null, because each response is handed out once.
    assertTrue(answer, answer.startsWith(APConstants.APXML_HEAD + id + APConstants.APXML_MID));
    assertEquals(APXMLConstantsInterface.METHOD_RESPONSE, header(answer, APXMLConstantsInterface.ELEMENT_METHOD));
    assertNull(agent.getResponse(id));
    // A request that carries id 77 gets that same id back.
    assertEquals("77", agent.queueMessage(APConstants.APXML_HEAD + "77" + APConstants.APXML_MID
        + APXMLConstantsInterface.METHOD_REQUEST + APConstants.APXML_TAIL));
    assertNotNull(awaitResponse(agent, "77"));
    assertTrue(agent.getStatus(false).contains("127.0.0.1:" + standIn.getPort()));
  }

  @Test
  public void callbackGetsPushedMessageOnceRegistered() throws Exception {
    // A second callback with id 42 is refused with a RemoteException. Status is then asked by the
    // application id, which Callback builds as "app" plus the callback id.
    Callback callback = new Callback("42");
    agent.registerCallback(callback);
    try {
      agent.registerCallback(new Callback("42"));
      fail("second callback with the same id registered");
    } catch (RemoteException expected) {
    }
    assertEquals(APConstants.STATE_STR_ACTIVE, agent.getStatus("app42"));

    String pushed = APConstants.APXML_HEAD + "9001" + APConstants.APXML_MID + APXMLConstantsInterface.METHOD_NOTIFY
        + APConstants.APXML_TAIL;
    push(pushed); // nothing queued: the agent connected on its own
    assertEquals(pushed, callback.messages.poll(10, TimeUnit.SECONDS));
    // The pushed notification goes to the callback and is not kept as a response.
    assertNull(agent.getResponse("9001"));

    // the server stopped and started again: the agent reconnects with nothing queued
    int standInPort = standIn.getPort();
    // The same port is reused so the agent can reconnect. push then retries until the agent is
    // connected again.
    standIn.close();
    standIn = new NotificationServerStandIn(standInPort);
    push(pushed);
    assertEquals(pushed, callback.messages.poll(10, TimeUnit.SECONDS));

    // removed starts at -2, so 42 shows that callbackRemoved was called. A second removal returns
    // false, and the status goes back to "Unknown".
    assertTrue(agent.removeCallback(callback));
    assertEquals(42, callback.removed);
    assertFalse(agent.removeCallback(callback));
    assertEquals("Unknown", agent.getStatus("app42"));
  }

  @Test
  public void failingCallbackStopsNoAnswers() throws Exception {
    // A callback that throws from submitMessage must not stop delivery to the other callback, nor
    // the answering of queued requests. The finally block removes both so later tests start
    // without them.
    Callback failing = new Callback("13");
    failing.failing = true;
    Callback other = new Callback("14");
    agent.registerCallback(failing);
    agent.registerCallback(other);
    try {
      String pushed = APConstants.APXML_HEAD + "9002" + APConstants.APXML_MID + APXMLConstantsInterface.METHOD_NOTIFY
          + APConstants.APXML_TAIL;
      push(pushed);
      assertEquals(pushed, other.messages.poll(10, TimeUnit.SECONDS));
      assertNotNull(awaitResponse(agent, agent.queueMessage(REQUEST)));
    } finally {
      agent.removeCallback(failing);
      agent.removeCallback(other);
    }
  }

  @Test
  public void logRotateKeepsTheOldLog() throws Exception {
    // Rotation keeps the old log under the log path with ".1" appended.
    agent.logRotate();
    assertTrue(new File(log.getPath() + ".1").exists());
  }

  @Test
  public void shutdownNotifiesCallbacksAndEndsTheStart() throws Exception {
    // Starts a second service on its own port, with no servers or log file, so shutting it down
    // leaves the shared agent running.
    int otherPort = freePort();
    Thread other = start(configuration(otherPort, null, null, null));
    APACommunicateInterface otherAgent = lookup(otherPort);
    Callback callback = new Callback("7");
    otherAgent.registerCallback(callback);

    // shutdown returns its argument. The start thread then ends, the callback is notified, and the
    // registry on that port no longer answers.
    assertEquals("lock", otherAgent.shutdown("lock"));
    other.join(10000);
    assertFalse(other.isAlive());
    assertTrue(callback.shutdown);
    try {
      LocateRegistry.getRegistry("127.0.0.1", otherPort).list();
      fail("registry still served");
    } catch (RemoteException expected) {
    }
  }

  @Test
  public void routerRules() throws Exception {
    // unknown response id
    assertNull(agent.getResponse("no such id"));

    // a data-map message for an agent client without data mapper
    String error = agent.queueDataMapMessage(2, new String[] { "client", "disk full" });
    // The answer is a transaction whose header method is METHOD_ERROR.
    assertEquals(APXMLConstantsInterface.METHOD_ERROR, header(error, APXMLConstantsInterface.ELEMENT_METHOD));

    // the caller's own id, in single quotes or after another attribute
    String single = REQUEST.replace(APConstants.APXML_ROOT, "<transaction id='99'>");
    assertEquals("99", agent.queueMessage(single));
    assertNotNull(awaitResponse(agent, "99"));
    String other = REQUEST.replace(APConstants.APXML_ROOT, "<transaction kind=\"page\" id=\"88\">");
    assertEquals("88", agent.queueMessage(other));
    assertNotNull(awaitResponse(agent, "88"));

    // the secondary server when the primary is down
    APARouter router = new APARouter(configuration(0, "127.0.0.1:" + freePort(), "127.0.0.1:" + standIn.getPort(), null));
    try {
      String id = router.queueMessage(REQUEST);
      long end = System.currentTimeMillis() + 10000;
      while (router.getResponse(id) == null) {
        assertTrue("no answer from the secondary server", System.currentTimeMillis() < end);
        Thread.sleep(20);
      }
    } finally {
      router.shutdown(null);
    }
  }

  /** A client's callback. */
  static class Callback extends UnicastRemoteObject implements APCommunicateCallbackInterface {
    /**
     * removed, shutdown and failing are volatile because RMI calls reach the callback on other
     * threads. messages is a blocking queue so the tests can wait with a timeout.
     */
    final String callbackId;
    final BlockingQueue<String> messages = new LinkedBlockingQueue<String>();
    volatile int removed = -2;
    volatile boolean shutdown;
    volatile boolean failing;

    Callback(String id) throws RemoteException {
      // Exports the callback on an anonymous port so the agent can call it back.
      super(0);
      callbackId = id;
    }

    public String getApplicationId() { return "app" + callbackId; }
    public String getCallbackId() { return callbackId; }
    public String getInstanceId() { return "1"; }
    public void callbackRemoved(int i) { removed = i; }
    public boolean heartbeat() { return true; }
    public void shutdownNotification() { shutdown = true; }
    public void submitMessage(String str) {
      // A failing callback throws for every message it is given.
      if (failing) {
        throw new IllegalStateException("callback " + callbackId + " fails");
      }
      messages.add(str);
    }
  }

  private static APAConfiguration configuration(final int rmiPort, final String primary, final String secondary,
      final File logFile) throws Exception {
    // Each configuration gets its own temporary file holding an empty agent element. All values
    // come from the overridden getters, and a null log file turns logging off.
    File file = tmp.newFile();
    FileWriter out = new FileWriter(file);
    out.write("<agent/>");
    out.close();
    return new APAConfiguration(file.getPath()) {
      public int getRMIPort() { return rmiPort; }
      public String getPrimary() { return primary; }
      public String getSecondary() { return secondary; }
      public boolean getLoggingStatus() { return logFile != null; }
      public String getLoggingFile() { return logFile.getPath(); }
    };
  }

  private static Thread start(final APAConfiguration configuration) {
    Thread thread = new Thread(new Runnable() {
      public void run() {
        try {
          // start returns only after shutdown, so it runs in its own thread. A failure is printed,
          // and the lookup then times out.
          APAService.start(configuration);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    thread.start();
    return thread;
  }

  /**
   * Retries every 50 ms for up to 10 seconds, then rethrows the last failure.
   */
  private static APACommunicateInterface lookup(int rmiPort) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      try {
        return (APACommunicateInterface) LocateRegistry.getRegistry("127.0.0.1", rmiPort)
            .lookup(APAService.SERVICE_NAME);
      } catch (Exception e) {
        if (System.currentTimeMillis() > end) {
          throw e;
        }
        Thread.sleep(50);
      }
    }
  }

  private static String awaitResponse(APACommunicateInterface a, String id) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    String answer;
    // Polls every 20 ms and fails the test when no response has arrived within 10 seconds.
    while ((answer = a.getResponse(id)) == null) {
      assertTrue("no answer to " + id, System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
    return answer;
  }

  /** Pushes a transaction once an agent is connected to the stand-in. */
  private static void push(String transaction) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    // Retries while push returns 0, which the assertion message reads as no agent connected.
    while (standIn.push(transaction) == 0) {
      assertTrue("no agent connected", System.currentTimeMillis() < end);
      Thread.sleep(50);
    }
  }

  private static String header(String transaction, String name) throws Exception {
    // Parses the transaction and returns the text of the named child of its header.
    return new org.jdom.input.SAXBuilder().build(new java.io.StringReader(transaction)).getRootElement()
        .getChild(APXMLConstantsInterface.ELEMENT_HEADER).getChildText(name);
  }

  private static int freePort() throws Exception {
    // Binding port 0 lets the system choose a port, which is read and released. Another process
    // could take it before it is used.
    ServerSocket socket = new ServerSocket(0);
    int free = socket.getLocalPort();
    socket.close();
    return free;
  }
}
