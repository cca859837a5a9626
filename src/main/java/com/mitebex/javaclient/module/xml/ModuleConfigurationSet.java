package com.mitebex.javaclient.module.xml;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * The modules registered per agent client. Client ids are matched ignoring
 * case; registering a client's modules again replaces its former ones.
 */
public class ModuleConfigurationSet {
    // Lower-case client id to its list of ModuleConfiguration.
    private final Hashtable clients = new Hashtable();

    /**
     * Registers the modules of an agent client, in place of its former ones.
     *
     * @param agentClient The id of the agent client.
     * @param modules The client's ModuleConfiguration objects.
     */
    public synchronized void add(String agentClient, List modules) {
        clients.put(agentClient.toLowerCase(), modules);
    }

    /**
     * @param agentClient The id of an agent client.
     * @return The client's ModuleConfiguration objects, or null if none are registered.
     */
    public synchronized List getModuleConfigurationList(String agentClient) {
        return (agentClient == null) ? null : (List) clients.get(agentClient.toLowerCase());
    }

    /**
     * Finds a module of an agent client.
     *
     * @return The first of the client's modules that matches the module name,
     *         script language, direction and script format, or null.
     */
    public synchronized ModuleConfiguration getModuleConfiguration(String moduleName, String agentClient,
            String language, String direction, String format) {
        List modules = getModuleConfigurationList(agentClient);
        if (modules != null) {
            Iterator iter = modules.iterator();
            while (iter.hasNext()) {
                ModuleConfiguration module = (ModuleConfiguration) iter.next();
                if (module.matches(moduleName, language, direction, format)) {
                    return module;
                }
            }
        }

        return null;
    }
}
