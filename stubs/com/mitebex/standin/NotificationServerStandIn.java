package com.mitebex.standin;

import com.mitebex.foundation.APConstants;
import com.mitebex.foundation.xml.APXMLConstantsInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the notification server (the server that commands phones and
 * pagers; it is not part of this code base). A TCP listener for the AP XML
 * protocol of APConstants: it answers each transaction it receives with a
 * transaction carrying the same id and the method Response, and can push a
 * transaction of its own to every connected agent.
 * <p>
 * Run: <code>java -cp CLASSPATH com.mitebex.standin.NotificationServerStandIn PORT</code>;
 * each line typed on its input is pushed as a transaction.
 */
public class NotificationServerStandIn {

  /** The root tag of a transaction, without its closing bracket. */
  private static final String TAG = APConstants.APXML_ROOT.substring(0, APConstants.APXML_ROOT.length() - 1);

  /** The root tag up to its id attribute, whose value, in either quotes, is group 2. */
  private static final Pattern ID = Pattern.compile(Pattern.quote(TAG) + "[^>]*?\\s"
      + Pattern.quote(APConstants.APXML_HEAD.substring(APConstants.APXML_HEAD.indexOf(TAG) + TAG.length(),
          APConstants.APXML_HEAD.lastIndexOf('=')).trim()) + "\\s*=\\s*([\"'])(.*?)\\1");

  private final ServerSocket server;
  private final List agents = new ArrayList();
  private final Thread acceptor;

  /**
   * Listens on a port (0 for any free one) and answers the agents that connect.
   */
  public NotificationServerStandIn(int port) throws IOException {
    server = new ServerSocket(port);
    acceptor = daemon(new Runnable() {
      public void run() {
        try {
          while (true) {
            final Socket agent = server.accept();
            daemon(new Runnable() {
              public void run() {
                serve(agent);
              }
            });
          }
        } catch (IOException e) {
          // closed
        }
      }
    });
  }

  public int getPort() {
    return server.getLocalPort();
  }

  /**
   * Sends a transaction to every connected agent.
   *
   * @return the number of agents it was sent to.
   */
  public int push(String transaction) {
    int sent = 0;
    synchronized (agents) {
      for (int i = 0; i < agents.size(); i++) {
        try {
          Writer out = (Writer) agents.get(i);
          out.write(transaction);
          out.flush();
          sent++;
        } catch (IOException e) {
          // that agent is gone
        }
      }
    }
    return sent;
  }

  /** Stops listening, once the port is free again, and drops the agents. */
  public void close() throws IOException {
    server.close();
    try {
      acceptor.join(); // the listening socket is released when its accept ends
    } catch (InterruptedException e) {
    }
    synchronized (agents) {
      for (int i = 0; i < agents.size(); i++) {
        try {
          ((Writer) agents.get(i)).close();
        } catch (IOException e) {
        }
      }
      agents.clear();
    }
  }

  private void serve(Socket agent) {
    Writer out = null;
    try {
      Reader in = new InputStreamReader(agent.getInputStream(), APConstants.DEFAULT_ENCODING);
      out = new OutputStreamWriter(agent.getOutputStream(), APConstants.DEFAULT_ENCODING);
      synchronized (agents) {
        agents.add(out);
      }
      StringBuffer received = new StringBuffer();
      char[] buffer = new char[1024];
      int read;
      while ((read = in.read(buffer)) > 0) {
        received.append(buffer, 0, read);
        int end;
        while ((end = received.indexOf(APConstants.APXML_TERMINATION)) >= 0) {
          String transaction = received.substring(0, end);
          received.delete(0, end + APConstants.APXML_TERMINATION.length());
          Matcher id = ID.matcher(transaction);
          if (id.find()) {
            synchronized (agents) {
              out.write(APConstants.APXML_HEAD + id.group(2) + APConstants.APXML_MID
                  + APXMLConstantsInterface.METHOD_RESPONSE + APConstants.APXML_TAIL);
              out.flush();
            }
          }
        }
      }
    } catch (IOException e) {
      // agent gone
    } finally {
      synchronized (agents) {
        agents.remove(out);
      }
      try {
        agent.close();
      } catch (IOException e) {
      }
    }
  }

  private static Thread daemon(Runnable task) {
    Thread thread = new Thread(task);
    thread.setDaemon(true);
    thread.start();
    return thread;
  }

  public static void main(String[] args) throws Exception {
    NotificationServerStandIn standIn = new NotificationServerStandIn(
        (args.length > 0) ? Integer.parseInt(args[0]) : APConstants.AP_XML_PORT);
    System.out.println("notification server stand-in on port " + standIn.getPort());
    BufferedReader lines = new BufferedReader(new InputStreamReader(System.in));
    String line;
    while ((line = lines.readLine()) != null) {
      if (line.trim().length() > 0) {
        System.out.println("pushed to " + standIn.push(line) + " agent(s)");
      }
    }
    Thread.currentThread().join();
  }
}
