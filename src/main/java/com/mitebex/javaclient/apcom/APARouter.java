package com.mitebex.javaclient.apcom;

import com.mitebex.foundation.APConstants;
import com.mitebex.foundation.apcom.APAddress;
import com.mitebex.foundation.apcom.rmi.APCommunicateCallbackInterface;
import com.mitebex.foundation.network.socket.AsynchronousSession;
import com.mitebex.foundation.network.socket.AsynchronousSessionWriterInterface;
import com.mitebex.foundation.network.socket.AsynchronousSocketException;
import com.mitebex.foundation.util.InvalidMappingException;
import com.mitebex.foundation.util.logmanager.Log;
import com.mitebex.foundation.xml.APXMLConstantsInterface;
import com.mitebex.foundation.xml.APXMLException;
import com.mitebex.foundation.xml.APXMLObject;
import com.mitebex.javaclient.util.APADataMapper;
import com.mitebex.javaclient.xml.APAConfiguration;

import java.io.IOException;
import java.net.InetAddress;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes the AP XML transactions of the local integrations to the
 * notification server and the server's transactions back: an answer (a
 * transaction with the id of a queued one) is kept for
 * <code>getResponse</code>, any other transaction goes to every registered
 * callback. Queued transactions are sent in order by a sender thread over an
 * AsynchronousSession to the configuration's primary server, or to its
 * secondary server when the primary cannot be reached.
 */
public class APARouter implements AsynchronousSessionWriterInterface {

  /** The root tag of a transaction, without its closing bracket. */
  private static final String TRANSACTION_TAG = APConstants.APXML_ROOT
      .substring(0, APConstants.APXML_ROOT.length() - 1);

  /** The start of a transaction that carries an id, up to the id's value. */
  private static final String ID_START = APConstants.APXML_HEAD
      .substring(APConstants.APXML_HEAD.indexOf(TRANSACTION_TAG));

  /**
   * The root tag up to its id attribute's value, in single or double quotes,
   * wherever the attribute stands among the root's attributes.
   */
  private static final Pattern ID_ATTRIBUTE = Pattern.compile(Pattern.quote(TRANSACTION_TAG)
      + "(?:\\s+[^\\s=>]+\\s*=\\s*(?:\"[^\"]*\"|'[^']*'))*?\\s+"
      + Pattern.quote(ID_START.substring(TRANSACTION_TAG.length(), ID_START.indexOf('=')).trim())
      + "\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");

  /** Status data names of the counts of queued and answered messages. */
  private static final String QUEUED = "queued";
  private static final String ANSWERED = "answered";

  /** Status of an application that has no callback registered. */
  private static final String STATUS_UNKNOWN = "Unknown";

  private APAConfiguration configuration = null;

  /** Queued messages not yet sent, oldest first. */
  private final LinkedList outgoing = new LinkedList();

  /** Ids of queued messages that have no answer yet. */
  private final Set pending = new HashSet();

  /** Answers not yet read: id to transaction. */
  private final Map responses = new HashMap();

  /** Registered callbacks: callback id to callback. */
  private final Map callbacks = new LinkedHashMap();

  /** Application ids of the registered callbacks: callback id to application id. */
  private final Map applications = new HashMap();

  /** Received characters not yet making up a whole transaction. */
  private final StringBuffer incoming = new StringBuffer();

  private volatile AsynchronousSession session = null;
  private volatile String serverAddress = null;

  private int lastId = 0;
  private int queuedCount = 0;
  private int answeredCount = 0;
  private boolean running = true;
  private Remote service = null;

  /**
   * Creates the router of an agent and starts its sender thread.
   *
   * @param pNewConfiguration The agent's configuration, naming the servers.
   */
  public APARouter(APAConfiguration pNewConfiguration) {
    configuration = pNewConfiguration;

    Thread sender = new Thread(new Runnable() {
      public void run() {
        sendQueued();
      }
    });
    sender.setDaemon(true);
    sender.start();
  }

  /**
   * Queues an AP XML transaction for the notification server.
   *
   * @param pNewMessage The transaction.
   * @return The transaction's id (a new one is given to a transaction without
   *         id), or an error transaction if the message is not a transaction.
   */
  public String queueMessage(String pNewMessage) {
    try {
      new APXMLObject(pNewMessage);
    } catch (APXMLException e) {
      return errorTransaction(e.getMessage());
    }

    String message = pNewMessage;
    String id = transactionId(message);
    synchronized (this) {
      if (id == null) {
        do {
          id = Integer.toString(++lastId);
        } while (pending.contains(id));
        int tagEnd = message.indexOf(TRANSACTION_TAG) + TRANSACTION_TAG.length();
        message = message.substring(0, tagEnd)
            + ID_START.substring(TRANSACTION_TAG.length()) + id + '"'
            + message.substring(tagEnd);
      }
      pending.add(id);
      outgoing.addLast(message);
      queuedCount++;
      notifyAll();
    }
    Log.add(Log.DEBUG, this, id);

    return id;
  }

  /**
   * Hands over the server's answer to a queued message once.
   *
   * @param pNewKey The id of the queued message.
   * @return The answer, or null while there is none.
   */
  public synchronized String getResponse(String pNewKey) {
    return (String) responses.remove(pNewKey);
  }

  /**
   * Reports the local agent: its server connection, the counts of queued and
   * answered messages, and the registered applications.
   *
   * @param pNewAsXML true for an XML transaction, false for text lines.
   * @return The status.
   */
  public String getStatus(boolean pNewAsXML) {
    List status = new ArrayList();
    boolean connected = isConnected();

    status.add(APXMLConstantsInterface.DATA_ELEMENT_SESSION_HOST);
    status.add(connected ? serverAddress : "");
    status.add(APXMLConstantsInterface.DATA_ELEMENT_STATUS_TEXT);
    status.add(connected ? APConstants.STATE_STR_ACTIVE : APConstants.STATE_STR_DEAD);
    synchronized (this) {
      status.add(QUEUED);
      status.add(Integer.toString(queuedCount));
      status.add(ANSWERED);
      status.add(Integer.toString(answeredCount));
    }
    synchronized (callbacks) {
      for (Iterator it = applications.values().iterator(); it.hasNext();) {
        status.add(APConstants.APE_ELEMENT_APPLICATION_ID);
        status.add(String.valueOf(it.next()));
      }
    }

    StringBuffer result = new StringBuffer(256);
    if (pNewAsXML) {
      result.append(APConstants.APXML_HEAD_B).append(APXMLConstantsInterface.METHOD_STATUS)
          .append(APConstants.APXML_MID_B).append(APXMLConstantsInterface.SUBCLASS_AGENT)
          .append(APConstants.APXML_MID_C);
      for (int i = 0; i < status.size(); i += 2) {
        appendTag(result, (String) status.get(i), (String) status.get(i + 1));
      }
      result.append(APConstants.APXML_TAIL_D);
    } else {
      for (int i = 0; i < status.size(); i += 2) {
        result.append(status.get(i)).append('=').append(status.get(i + 1))
            .append(APConstants.EOL_UNIX);
      }
    }

    return result.toString();
  }

  /**
   * Reports whether the callback of an application is alive.
   *
   * @param pNewKey The application id.
   * @return Active or Dead as its heartbeat answers, or Unknown if no callback
   *         of the application is registered.
   */
  public String getStatus(String pNewKey) {
    APCommunicateCallbackInterface callback = null;
    synchronized (callbacks) {
      for (Iterator it = applications.entrySet().iterator(); it.hasNext() && (callback == null);) {
        Map.Entry entry = (Map.Entry) it.next();
        if ((pNewKey != null) && pNewKey.equals(entry.getValue())) {
          callback = (APCommunicateCallbackInterface) callbacks.get(entry.getKey());
        }
      }
    }
    if (callback == null) {
      return STATUS_UNKNOWN;
    }

    boolean alive = false;
    try {
      alive = callback.heartbeat();
    } catch (RemoteException e) {
      Log.add(Log.WARN, this, e.toString());
    }

    return alive ? APConstants.STATE_STR_ACTIVE : APConstants.STATE_STR_DEAD;
  }

  /**
   * Registers a callback for the server's transactions that answer no queued
   * message.
   *
   * @param pNewListener The callback.
   * @return false if a callback with the same callback id is registered.
   */
  public boolean registerCallback(APCommunicateCallbackInterface pNewListener)
      throws RemoteException {
    String callbackId = pNewListener.getCallbackId();
    String applicationId = pNewListener.getApplicationId();
    synchronized (callbacks) {
      if (callbacks.containsKey(callbackId)) {
        return false;
      }
      callbacks.put(callbackId, pNewListener);
      applications.put(callbackId, applicationId);
    }
    Log.add(Log.INFO, this, callbackId);

    return true;
  }

  /**
   * Removes the registered callback with the callback id of the given one and
   * tells it so, passing its callback id as a number (-1 if it is none).
   *
   * @param pNewListener The callback.
   * @return true if a callback was removed.
   */
  public boolean removeCallback(APCommunicateCallbackInterface pNewListener)
      throws RemoteException {
    String callbackId = pNewListener.getCallbackId();
    APCommunicateCallbackInterface removed = null;
    synchronized (callbacks) {
      removed = (APCommunicateCallbackInterface) callbacks.remove(callbackId);
      applications.remove(callbackId);
    }
    if (removed == null) {
      return false;
    }

    int number = -1;
    try {
      number = Integer.parseInt(String.valueOf(callbackId).trim());
    } catch (NumberFormatException e) {
    }
    try {
      removed.callbackRemoved(number);
    } catch (RemoteException e) {
      Log.add(Log.WARN, this, e.toString());
    }

    return true;
  }

  /**
   * Maps columns with the data mapper of the agent client named by the first
   * column, and queues the transaction made of the mapped tags.
   *
   * @param pNewNumColumns The number of columns.
   * @param pNewArray The columns.
   * @return The id of the queued transaction, or an error transaction.
   */
  public String queueDataMapMessage(int pNewNumColumns, String[] pNewArray) {
    String client = ((pNewArray != null) && (pNewArray.length > 0)) ? pNewArray[0] : null;
    APADataMapper mapper = (client == null) ? null : configuration.getClientDataMapper(client);
    if (mapper == null) {
      return errorTransaction("no data mapper for agent client " + client);
    }

    String[] columns = new String[Math.max(0, Math.min(pNewNumColumns, pNewArray.length))];
    System.arraycopy(pNewArray, 0, columns, 0, columns.length);
    Map tags = null;
    try {
      tags = mapper.createMap(columns);
    } catch (InvalidMappingException e) {
      return errorTransaction(e.getMessage());
    }

    StringBuffer message = new StringBuffer(256);
    message.append(APConstants.APXML_HEAD_B).append(mapper.getMethod());
    String subclass = mapper.getSubclass();
    if ((subclass != null) && (subclass.length() > 0)) {
      message.append(APConstants.APXML_MID_B).append(subclass).append(APConstants.APXML_MID_C);
    } else {
      message.append(APConstants.APXML_MID_B2);
    }
    for (Iterator it = tags.entrySet().iterator(); it.hasNext();) {
      Map.Entry tag = (Map.Entry) it.next();
      appendTag(message, (String) tag.getKey(), (String) tag.getValue());
    }
    message.append(APConstants.APXML_TAIL_D);

    return queueMessage(message.toString());
  }

  /**
   * Rotates the log.
   */
  public void logRotate() throws RemoteException {
    try {
      Log.rotate();
    } catch (IOException e) {
      throw new RemoteException(e.getMessage(), e);
    }
  }

  /**
   * Lets shutdown unexport the service, and waits until shutdown is called.
   *
   * @param pNewService The exported service.
   */
  public synchronized void serve(Remote pNewService) throws InterruptedException {
    service = pNewService;
    while (running) {
      wait();
    }
  }

  /**
   * Tells each callback of the shutdown, stops sending, disconnects the
   * server session and unexports the service.
   *
   * @param pLock Returned to the caller.
   * @return pLock.
   */
  public Object shutdown(Object pLock) {
    List current = null;
    synchronized (callbacks) {
      current = new ArrayList(callbacks.values());
    }
    for (int i = 0; i < current.size(); i++) {
      try {
        ((APCommunicateCallbackInterface) current.get(i)).shutdownNotification();
      } catch (RemoteException e) {
        Log.add(Log.WARN, this, e.toString());
      }
    }

    Remote exported = null;
    synchronized (this) {
      running = false;
      exported = service;
      notifyAll();
    }
    disconnect();
    if (exported != null) {
      try {
        UnicastRemoteObject.unexportObject(exported, true);
      } catch (NoSuchObjectException e) {
      }
    }

    return pLock;
  }

  // AsynchronousSessionWriterInterface: what the server writes
  public void write(char[] data) {
    List transactions = new LinkedList();
    synchronized (incoming) {
      incoming.append(data);
      int end = incoming.indexOf(APConstants.APXML_TERMINATION);
      while (end >= 0) {
        end += APConstants.APXML_TERMINATION.length();
        transactions.add(incoming.substring(0, end).trim());
        incoming.delete(0, end);
        end = incoming.indexOf(APConstants.APXML_TERMINATION);
      }
    }

    for (Iterator it = transactions.iterator(); it.hasNext();) {
      route((String) it.next());
    }
  }

  public void readException(IOException exception) {
    Log.add(Log.WARN, this, exception.toString());
  }

  public void sessionDestroyed() {
    Log.add(Log.INFO, this, String.valueOf(serverAddress));
  }

  /**
   * Keeps an answer to a queued message, or hands any other transaction to
   * the callbacks.
   */
  private void route(String pNewTransaction) {
    String id = transactionId(pNewTransaction);
    synchronized (this) {
      if ((id != null) && pending.remove(id)) {
        responses.put(id, pNewTransaction);
        answeredCount++;
        return;
      }
    }

    List current = null;
    synchronized (callbacks) {
      current = new ArrayList(callbacks.values());
    }
    for (int i = 0; i < current.size(); i++) {
      try {
        ((APCommunicateCallbackInterface) current.get(i)).submitMessage(pNewTransaction);
      } catch (Exception e) {
        Log.add(Log.WARN, this, e.toString());
      }
    }
  }

  /**
   * Sends the queued messages in order until shutdown; a message that cannot
   * be sent stays queued and is tried again after a delay. While nothing is
   * queued it keeps connected to a configured server, so that the server's
   * transactions reach the callbacks.
   */
  private void sendQueued() {
    while (true) {
      String message = null;
      synchronized (this) {
        while (running && outgoing.isEmpty() && (isConnected() || !serverConfigured())) {
          try {
            wait(APConstants.NS_QUEUE_DELAY);
          } catch (InterruptedException e) {
          }
        }
        if (!running) {
          return;
        }
        message = outgoing.isEmpty() ? null : (String) outgoing.getFirst();
      }

      try {
        connect();
        if (message != null) {
          session.send(message + configuration.getSocketEOM());
          synchronized (this) {
            outgoing.removeFirst();
          }
        }
      } catch (IOException e) {
        Log.add(Log.WARN, this, e.toString());
        disconnect();
        synchronized (this) {
          try {
            if (running) {
              wait(APConstants.NS_QUEUE_DELAY);
            }
          } catch (InterruptedException ie) {
          }
        }
      }
    }
  }

  /**
   * Connects to the primary server, or to the secondary server if the primary
   * cannot be reached, unless connected.
   */
  private void connect() throws IOException {
    if (isConnected()) {
      return;
    }
    disconnect();

    IOException failure = null;
    String[] servers = { configuration.getPrimary(), configuration.getSecondary() };
    for (int i = 0; i < servers.length; i++) {
      String[] address = (servers[i] == null) ? null : APAddress.decodeAddress(servers[i]);
      if (address == null) {
        continue;
      }
      try {
        int port = APConstants.AP_XML_PORT;
        if (address.length == 2) {
          port = Integer.parseInt(address[1]);
        }
        AsynchronousSession current = new AsynchronousSession(InetAddress.getByName(address[0]), port, this, null);
        current.setEncoding(APConstants.DEFAULT_ENCODING);
        current.connect();
        serverAddress = servers[i];
        session = current;
        Log.add(Log.INFO, this, servers[i]);
        return;
      } catch (IOException e) {
        failure = e;
        Log.add(Log.WARN, this, servers[i] + " " + e);
      } catch (NumberFormatException e) {
        failure = new IOException(servers[i]);
      }
    }

    throw (failure != null) ? failure : new IOException("no notification server configured");
  }

  private boolean isConnected() {
    AsynchronousSession current = session;

    return (current != null) && current.isConnected();
  }

  private boolean serverConfigured() {
    return (APAddress.decodeAddress(configuration.getPrimary()) != null)
        || (APAddress.decodeAddress(configuration.getSecondary()) != null);
  }

  private void disconnect() {
    AsynchronousSession current = session;
    session = null;
    if (current != null) {
      try {
        current.disconnect();
      } catch (IOException e) {
        Log.add(Log.WARN, this, e.toString());
      } catch (AsynchronousSocketException e) {
        Log.add(Log.WARN, this, e.toString());
      }
    }
  }

  /**
   * Returns the id a transaction carries, or null.
   */
  private static String transactionId(String pNewTransaction) {
    int start = pNewTransaction.indexOf(TRANSACTION_TAG);
    Matcher id = ID_ATTRIBUTE.matcher(pNewTransaction);
    if ((start < 0) || !id.region(start, pNewTransaction.length()).lookingAt()) {
      return null;
    }

    return (id.group(1) != null) ? id.group(1) : id.group(2);
  }

  /**
   * Returns an error transaction with the given text.
   */
  private static String errorTransaction(String pNewText) {
    StringBuffer error = new StringBuffer(APConstants.APXML_HEAD_B);
    error.append(APXMLConstantsInterface.METHOD_ERROR).append(APConstants.APXML_MID_B2);
    appendTag(error, APXMLConstantsInterface.DATA_ELEMENT_ERROR_TEXT, String.valueOf(pNewText));
    error.append(APConstants.APXML_TAIL_D);

    return error.toString();
  }

  private static void appendTag(StringBuffer pNewBuffer, String pNewName, String pNewValue) {
    pNewBuffer.append('<').append(pNewName).append('>')
        .append(APXMLObject.characterEntityEncode(pNewValue))
        .append("</").append(pNewName).append('>');
  }
}
