package com.mitebex.javaclient;

import com.mitebex.foundation.util.logmanager.Log;
import com.mitebex.javaclient.apcom.APARouter;
import com.mitebex.javaclient.apcom.rmi.APACommunicate;
import com.mitebex.javaclient.xml.APAConfiguration;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

/**
 * Starts the Java agent client: serves APACommunicate over RMI to the local
 * integrations and routes their messages to the notification server, until a
 * client calls <code>shutdown</code>.
 */
public class APAService {

  /** The name under which the service is bound in the RMI registry. */
  public static final String SERVICE_NAME = "APACommunicate";

  /**
   * Reads the configuration from the file given as the one argument (else
   * from the default file) and serves it until shutdown.
   *
   * @param args The configuration file, optional.
   */
  public static void main(String[] args) throws Exception {
    // the pre-generated _Stub classes cannot load: use dynamic proxies
    System.setProperty("java.rmi.server.ignoreStubClasses", "true");

    APAConfiguration configuration = (args.length == 1) ? new APAConfiguration(args[0])
        : new APAConfiguration();
    start(configuration);
  }

  /**
   * Sets the configuration global, opens the log as it says, binds the
   * service under SERVICE_NAME in a registry created on its RMI port, and
   * returns after shutdown.
   *
   * @param configuration The agent's configuration.
   */
  public static void start(APAConfiguration configuration) throws Exception {
    APAConfiguration.setGlobalConfiguration(configuration);
    boolean logging = configuration.getLoggingStatus();
    if (logging) {
      Log.setArchive(configuration.getLoggingArchive());
      Log.openLog(configuration.getLoggingFile());
    }

    int port = configuration.getRMIPort();
    APARouter router = new APARouter(configuration);
    APACommunicate service = new APACommunicate(router, port);
    Registry registry = null;
    try {
      registry = LocateRegistry.createRegistry(port);
      registry.rebind(SERVICE_NAME, service);
      Log.add(Log.NOTICE, SERVICE_NAME + " " + port);
      router.serve(service);
    } catch (Exception e) {
      UnicastRemoteObject.unexportObject(service, true);
      throw e;
    } finally {
      if (registry != null) {
        UnicastRemoteObject.unexportObject(registry, true);
      }
      if (logging) {
        Log.closeLogs();
      }
    }
  }
}
