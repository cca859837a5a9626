/*
 * Holds the agent client's XML configuration document (the inherited __document) and reads and
 * writes its settings: server addresses, ports, logging, message filters, lock files and
 * per-client sections. A client section is either an element inside this document or a separate
 * integration configuration file. getClientIds caches each client under its trimmed, lowercased
 * id, as an Element or an APAIntegrationConfiguration, and registers ModuleConfiguration objects
 * for it; client lookups go through getAgentClientElement, which fills that cache lazily. Most
 * setters change the document only in memory, while addClient, renameClient, removeClient and
 * updateAgentClientFile save on their own. Element and attribute names come from the static
 * strings table built at class load, and the string-array constructor parses command-line flags
 * and may end the process.
 */
package com.mitebex.javaclient.xml;

import com.mitebex.foundation.APConstants;
import com.mitebex.foundation.apcom.APAddress;
import com.mitebex.foundation.health.HealthMonitor;
import com.mitebex.foundation.servlet.module.exceptions.ScriptElementExistedException;
import com.mitebex.foundation.util.DataMapper;
import com.mitebex.foundation.util.InvalidMappingException;
import com.mitebex.foundation.util.ObfuscateStatus;
import com.mitebex.foundation.util.Version;
import com.mitebex.foundation.util.logmanager.Log;
import com.mitebex.foundation.xml.APXMLObject;
import com.mitebex.foundation.xml.JDOMHandler;
import com.mitebex.javaclient.APAConstants;
import com.mitebex.javaclient.module.xml.ModuleConfiguration;
import com.mitebex.javaclient.module.xml.ModuleConfigurationSet;
import com.mitebex.javaclient.servlet.handler.exceptions.ConfigurationFileExistsException;
import com.mitebex.javaclient.util.APADataMapper;
import com.mitebex.javaclient.util.APAScriptObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Contains configuration settings for a Java APAgent Client
 * 
 */
public class APAConfiguration extends APAAbstractConfiguration {
    /**
     * Each name is produced once at class load by passing a literal through toScrambledChars and
     * then fromScrambledChars. The interned results serve as element and attribute names below;
     * for example, every logging getter and setter uses loggingElementName.
     */
    private static final String runtimeName = fromScrambledChars(toScrambledChars(""));
    private static final String messageLengthElementName = fromScrambledChars(toScrambledChars(""));
    private static final String defaultDocumentName = fromScrambledChars(toScrambledChars(""));
    private static final String defaultModuleName = fromScrambledChars(toScrambledChars(""));
    private static final String logDirName = fromScrambledChars(toScrambledChars(""));
    private static final String logFileName = fromScrambledChars(toScrambledChars(""));
    private static final String loggingElementName = fromScrambledChars(toScrambledChars(""));

    /**
     * Fallback for getAutoPrimary when the value is absent, negative or not a number.
     * getAutoPrimary also writes it into a newly created element, so reading the setting can add
     * it to the document.
     */
    private static final int DEFAULT_AUTO_PRIMARY = 10;
    /**
     * Upper bound used by checkMessageLength when the limit element is absent or its text does not
     * parse as an integer. A message of exactly 16384 characters is still within this limit.
     */
    private static final int DEFAULT_MAX_MESSAGE_LENGTH = 16384;

    /**
     * Lookup table of element names, attribute names and log and console texts, addressed only by
     * position; the highest index read in this class is 140. Every use is a bare index, such as
     * strings[17], which is read both as the root's daemon id and as each client's id attribute.
     * Inserting or removing an entry therefore shifts the meaning of every later index.
     */
    private static final String[] strings = new String[] {
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars("")),
            fromScrambledChars(toScrambledChars(""))
    };

    /**
     * Attribute read from the class child of each module definition in loadModuleDefinitions to
     * get the class name stored in moduleDefinitions.
     */
    private static String classAttributeName = fromScrambledChars(toScrambledChars("")); // Name of
                                                                                       // the class
                                                                                       // attribute

    public static String file_suffix = "";

    /**
     * Path that saveConfiguration writes to when saveConfig is true; at that moment it also
     * replaces the inherited file field.
     */
    private String saveConfigPath;
    /**
     * When true, isModeEnterprise and isSynchronous answer from fields and defaults without
     * reading the document, getAutoPrimary and getIntegerChild skip some log messages, and
     * parseArguments points the file field at the default configuration path. parseArguments
     * rejects combining it with an alternate file.
     */
    private boolean commandLineConfig;
    private boolean altConfigFile;
    /**
     * The flags below are filled from command-line options by parseArguments or taken over from
     * another instance by copySettings. clearLocks, verbose and debug may each be set only once
     * per argument list.
     */
    private boolean clearLocks;
    private boolean flush;
    /**
     * Cached result of isModeEnterprise. The document check can only turn it on, so once true it
     * stays true unless copySettings overwrites it.
     */
    private boolean enterpriseMode;
    private boolean disabledMessageRecovery;
    private boolean setup;
    private boolean saveConfig = false;
    private boolean daemon;
    private boolean verbose;
    private boolean debug;

    /**
     * Client cache keyed by trimmed, lowercased client id. A value is either the client Element
     * inside this document or an APAIntegrationConfiguration for a client kept in its own file,
     * and getAgentClientElement and updateAgentClientFile branch on that type. It stays null until
     * getClientIds runs, which getAgentClientElement triggers on first use.
     */
    private Hashtable agentClientCache = null;

    /**
     * Shared instance handed around through the static getter and setter; access to it is not
     * synchronized.
     */
    private static APAConfiguration globalConfiguration = null;

    /**
     * Local address computed once by getLocalAddress and then reused; volatile so that a value
     * written under the method's lock is visible to other threads.
     */
    private volatile String agentAddress;

    /**
     * Per-client lists of ModuleConfiguration objects, fed by registerModuleConfigurations and
     * read by getModuleConfiguration and getModules.
     */
    private ModuleConfigurationSet moduleConfigurations = new ModuleConfigurationSet();

    /**
     * Filled by loadModuleDefinitions from the module entries directly under the root. The
     * command-line constructor does not load it, so getModuleSet loads it on demand, while
     * getModuleConfigurationClass and collectModuleElements expect it to be present.
     */
    private Hashtable moduleDefinitions = null; // Module name to class name

    /**
     * Builds the same default path that getDefaultConfigFile returns: home directory, separator,
     * strings[34], separator, strings[25].
     */
    public APAConfiguration() throws IOException, JDOMException {
        this(findHome() + loadFileSeparator() + strings[34] + loadFileSeparator()
                + strings[25]);
    }

    /** Loads APAConfiguration configuration setting from the specified path resource. **/
    public APAConfiguration(String resourcePath) throws IOException, JDOMException {
        // The superclass must load the document before loadModuleDefinitions runs, because that
        // method reads the root element's module children.
        super(resourcePath, false);
        loadModuleDefinitions();
    }

    /**
     * Loads the default configuration file and then overlays the runtime flags of source. Only the
     * flags and the save file path of source are taken over; its document content is not copied.
     */
    public APAConfiguration(APAConfiguration source) throws IOException, JDOMException {
        this();
        copySettings(source);
    }

    /**
     * Works like the copy constructor but reads aPACfgFile instead of the default path before
     * taking over the flags of source.
     */
    public APAConfiguration(String aPACfgFile, APAConfiguration source) throws IOException, JDOMException {
        this(aPACfgFile);
        copySettings(source);
    }

    /**
     * Initializes APAService XML-based configuration from the supplied command line arguments. Exits the process on
     * invalid arguments.
     **/
    public APAConfiguration(String args[]) {
        // Starts from the document named by defaultDocumentName instead of reading the
        // configuration path, and tags the root with the runtime attribute before any arguments
        // are parsed.
        super(defaultDocumentName);

        setRuntimeAttribute();

        // parseArguments may end the process itself for the version, help and unknown-option
        // cases. Only a false return, such as a repeated option, reaches this exit with status -1.
        if (!parseArguments(args)) {
            printUsage();
            System.exit(-1);
        }
    }

    /**
     * Loads the module definitions (module name to class name) from the configuration.
     */
    private synchronized void loadModuleDefinitions() {
        // Rebuilds the table from scratch on each call, so refresh picks up modules added to or
        // removed from the document. Only module elements that are direct children of the root are
        // read. For each one, the name attribute strings[6] becomes the key and the
        // classAttributeName attribute of its strings[119] child becomes the value. Entries
        // lacking either part are logged as errors and left out, and a repeated name keeps the
        // class of the last entry because Hashtable.put overwrites.
        Log.add(Log.DEBUG, strings[125]);
        moduleDefinitions = new Hashtable();
        List modules = __document.getRootElement().getChildren(strings[22]);
        Element module = null;
        String className = null;

        for (int i = 0; i < modules.size(); i++) {
            module = (Element) modules.get(i);

            // Module Name (key)
            String key = module.getAttributeValue(strings[6]);

            // Class Name
            Element tmpClassElement = module.getChild(strings[119]);
            // Reset for each entry so that a class name from the previous module cannot be paired
            // with a module whose class child is absent.
            className = null;
            if (tmpClassElement != null) {
                className = tmpClassElement.getAttributeValue(classAttributeName);
            }

            if ((className != null) && (key != null)) {
                moduleDefinitions.put(key, className);
                Log.add(Log.DEBUG, strings[124] + module.getName() + strings[127] + key + strings[122]
                        + className);
            }

            // Complements the check above: exactly one of the two branches runs for every module
            // element.
            if ((className == null) || (key == null)) {
                Log.add(Log.ERROR, strings[123] + module.toString());
            }
        }

        // A document without modules leaves an empty, non-null table, so getModuleSet will not
        // reload it.
        if (modules.size() == 0) {
            Log.add(Log.DEBUG, strings[126]);
        }
    }

    /**
     * Returns true if config file location should be determined from command line arguments; false otherwise.
     * 
     * @return true if config file location is required.
     **/
    public boolean isCommandLineConfig() {
        return commandLineConfig;
    }

    /**
     * Returns true if an alternate config file be processed; false otherwise.
     * 
     * @return true if an alternate config file was given.
     **/
    public boolean isAltConfigFile() {
        return altConfigFile;
    }

    /** Returns the default config file path. **/
    public String getDefaultConfigFile() {
        // Besides returning the path, this refreshes the inherited __home and __file_separator
        // fields, which getLoggingFile, getSendCachePath and parseArguments read directly.
        __home = findHome();
        __file_separator = loadFileSeparator();
        return __home + __file_separator + strings[34] + __file_separator
                + strings[25];
    }

    /**
     * Get the Runtime Lock file path.
     * 
     * @return Path to the Runtime Lock file.
     */
    public String getRuntimeLockFilePath() {
        // Directory under the home directory that holds the lock file; setAppLock creates it when
        // it is absent.
        return getHome() + getFileSeparator() + strings[99];
    }

    /**
     * Gets the Java Platform Instance Lock File
     * 
     * @return the path of the lock file
     */
    public String getRuntimeLockFile() {
        // Joins with the __file_separator field rather than getFileSeparator, so it relies on that
        // field already being set.
        return getRuntimeLockFilePath() + __file_separator + strings[16];
    }

    /**
     * Creates the runtime lock file unless it already exists.
     * 
     * @return true if the lock file did not exist yet.
     */
    public boolean setAppLock() throws IOException {
        // Returns false without touching the disk when the lock file already exists, whether a
        // running process or an earlier one left it there. Otherwise the directory is created and
        // createNewFile decides atomically; if another process created the file in between, it
        // returns false. Only a file created by this process is marked for deletion at exit, so
        // this JVM's shutdown does not remove a lock owned elsewhere. A directory that cannot be
        // created shows up as the IOException from createNewFile.
        boolean initialLock = true;

        File lockDir = new File(getRuntimeLockFilePath());
        File lockFile = new File(getRuntimeLockFile());

        if (lockFile.isFile()) {
            initialLock = false;
        } else {
            lockDir.mkdirs();
            initialLock = lockFile.createNewFile();
            if (initialLock) {
                lockFile.deleteOnExit();
            }
        }

        return initialLock;
    }

    /**
     * Deletes the lock file no matter who created it. The result of delete is ignored, so a file
     * that cannot be removed stays without any notice.
     */
    public void removeLockFile() {
        File lockFile = null;

        lockFile = new File(getRuntimeLockFile());

        if (lockFile.isFile()) {
            lockFile.delete();
        }
    }

    public boolean doClearLocks() {
        return clearLocks;
    }

    public boolean doFlush() {
        return flush;
    }

    /**
     * Reads the mode attribute strings[21] from the root and compares it with strings[20],
     * ignoring case. Any other value, or a missing attribute, leaves the field as it was, so a
     * later edit of the document can switch the mode on but never off. With commandLineConfig set,
     * the document is not consulted.
     */
    public boolean isModeEnterprise() {
        String mode = null;

        if (!commandLineConfig) {
            mode = __document.getRootElement().getAttributeValue(strings[21]);
            if (mode != null) {
                if (mode.equalsIgnoreCase(strings[20]))
                    enterpriseMode = true;
            }
        }

        return enterpriseMode;
    }

    /**
     * Maps the mode to one of two APConstants values; anything that is not enterprise counts as
     * server mode.
     */
    public String getCurrentMode() {
        String mode;

        if (isModeEnterprise()) {
            mode = APConstants.enterprise;
        } else {
            mode = APConstants.server;
        }

        return mode;
    }

    /**
     * Defaults to true. When the root carries attribute strings[77], only a case-insensitive match
     * with strings[78] keeps it true, and every other value gives false. Under commandLineConfig
     * the document is ignored and the default stands.
     */
    public boolean isSynchronous() {
        boolean synchronous = true;
        String status = null;

        if (!commandLineConfig) {
            status = __document.getRootElement().getAttributeValue(strings[77]);
            if (status != null) {
                synchronous = status.equalsIgnoreCase(strings[78]);
            }
        }

        return synchronous;
    }

    /**
     * Gets the AgentDaemonId value from the XML-based configuration
     * 
     * @return the AgentAddress or the IP Address if the AgentAddress value did not exist.
     */
    public String getAgentDaemonId() {
        // A missing or zero-length id is replaced by the local address and written back into the
        // root, so later calls and a later save see the generated value. An id made only of
        // whitespace is returned as it is.
        String returnAgentDaemonId = null;
        Element root = null;

        root = __document.getRootElement();
        returnAgentDaemonId = root.getAttributeValue(strings[17]);
        if (returnAgentDaemonId == null) {
            returnAgentDaemonId = getLocalAddress();
            root.setAttribute(strings[17], returnAgentDaemonId);
        } else if (returnAgentDaemonId.length() == 0) {
            returnAgentDaemonId = getLocalAddress();
            root.setAttribute(strings[17], returnAgentDaemonId);
        }

        return returnAgentDaemonId;
    }

    /**
     * Returns the detected local address, not the configured daemon id.
     */
    public String getAgentAddress() {
        return getLocalAddress();
    }

    /**
     * Overwrites the root attribute in memory only; the file changes on the next save.
     */
    public void setAgentDaemonId(String agentDaemonId) {
        __document.getRootElement().setAttribute(strings[17], agentDaemonId);
    }

    /**
     * Primary and secondary servers share one element name, strings[79], and differ only in their
     * type attribute: strings[0] here and strings[50] for the secondary.
     */
    public String getPrimary() {
        return getServerAddress(strings[0]);
    }

    public int getPrimarySessions() {
        return getServerSessions(strings[0]);
    }

    /**
     * APAddress.decodeAddress splits the text into a host and an optional port; with one part, the
     * port falls back to APConstants.AP_XML_PORT. A null result leaves the document untouched,
     * while an empty host makes setServer remove the primary entry.
     */
    public void setPrimary(String address) {
        String host = "";
        String port = Integer.toString(APConstants.AP_XML_PORT);

        String addressArray[] = APAddress.decodeAddress(address);
        if (addressArray != null) {
            host = addressArray[0];
            if (addressArray.length == 2) {
                port = addressArray[1];
            }
            setServer(strings[0], host, port);
        }
    }

    public String getSecondary() {
        return getServerAddress(strings[50]);
    }

    public int getSecondarySessions() {
        return getServerSessions(strings[50]);
    }

    /**
     * Same decoding as setPrimary, applied to the entry of type strings[50].
     */
    public void setSecondary(String address) {
        String host = "";
        String port = Integer.toString(APConstants.AP_XML_PORT);

        String addressArray[] = APAddress.decodeAddress(address);
        if (addressArray != null) {
            host = addressArray[0];
            if (addressArray.length == 2) {
                port = addressArray[1];
            }
            setServer(strings[50], host, port);
        }
    }

    /**
     * Creates the element on first use. No range check is done here; a negative value is stored,
     * but getAutoPrimary reads it back as the default.
     */
    public void setAutoPrimary(int newValue) {
        Element autoPrimaryElement = null;
        autoPrimaryElement = __document.getRootElement().getChild(strings[74]);
        if (autoPrimaryElement == null) {
            autoPrimaryElement = new Element(strings[74]);
            __document.getRootElement().addContent(autoPrimaryElement);
        }
        autoPrimaryElement.setAttribute(strings[75], Integer.toString(newValue));
    }

    public int getAutoPrimary() {
        // Missing, negative or unparsable values fall back to the default.
        int autoPrimary = DEFAULT_AUTO_PRIMARY;
        Element autoPrimaryElement = null;
        String autoPrimaryValue = null;
        // Reading the setting adds the element with the default value when it is absent, so a
        // later save writes it to the file.
        autoPrimaryElement = __document.getRootElement().getChild(strings[74]);
        if (autoPrimaryElement == null) {
            autoPrimaryElement = new Element(strings[74]);
            autoPrimaryElement.setAttribute(strings[75], Integer.toString(DEFAULT_AUTO_PRIMARY));
            __document.getRootElement().addContent(autoPrimaryElement);
        }
        // An element that is present but lacks the attribute keeps the default. This is logged as
        // an error except under commandLineConfig.
        autoPrimaryValue = autoPrimaryElement.getAttributeValue(strings[75]);
        if (autoPrimaryValue != null) {
            try {
                autoPrimary = Integer.parseInt(autoPrimaryValue);
                // Example: a stored -3 becomes 10 and an error is logged, while 0 is accepted as
                // it is.
                if (autoPrimary < 0) {
                    autoPrimary = DEFAULT_AUTO_PRIMARY;
                    Log.add(Log.ERROR, strings[73]);
                }
            } catch (NumberFormatException nfe) {
                autoPrimary = DEFAULT_AUTO_PRIMARY;
                Log.add(Log.ERROR, strings[76]);
            }
        } else if (!commandLineConfig) {
            Log.add(Log.ERROR, strings[76]);
        }
        return autoPrimary;
    }

    /**
     * Stores the value in the port attribute strings[24] of child strings[95], creating the child
     * if needed. The range is checked only when the value is read.
     */
    public void setRMIPort(int newValue) {
        setIntegerChild(__document.getRootElement(), strings[95], newValue);
    }

    /**
     * getIntegerChild yields -1 for a missing or invalid value, which fails the range test and
     * leaves 2009. Example: a stored 70000 is logged by getIntegerChild and read as 2009, while
     * 8080 is returned as it is.
     */
    public int getRMIPort() {
        int returnValue = 2009;
        int retrievedValue = getIntegerChild(__document.getRootElement(), strings[95]);

        if ((retrievedValue > 0) && (retrievedValue <= 0xffff)) {
            returnValue = retrievedValue;
        }

        return returnValue;
    }

    /**
     * Only enterprise mode enforces a limit; otherwise every message passes. The limit is read
     * from the text of the messageLengthElementName child on every call. A missing child raises
     * NullPointerException and non-numeric text raises NumberFormatException; both are swallowed,
     * so the default 16384 applies. In enterprise mode, message must not be null.
     */
    public boolean checkMessageLength(String message) {
        boolean overLimit = false;

        if (isModeEnterprise()) {
            int maxLength = DEFAULT_MAX_MESSAGE_LENGTH;

            try {
                maxLength = Integer.parseInt(__document.getRootElement().getChild(messageLengthElementName).getText());
            } catch (NumberFormatException nfe) {
            } catch (NullPointerException npe) {
            }

            // The result is true only when the message is strictly longer than the limit. Example
            // with the default: 16385 characters give true, 16384 give false.
            overLimit = message.length() > maxLength;
        }

        return overLimit;
    }

    // Format and return the xml element.
    public String toXMLString(Element e) {
        // Uses JDOM pretty formatting with the indent string strings[118]. A new outputter is
        // built on each call, so the method keeps no shared state.
        Format format = Format.getPrettyFormat();

        format.setIndent(strings[118]);
        XMLOutputter xml = new XMLOutputter();
        xml.setFormat(format);
        return xml.outputString(e);
    }

    /**
     * Hands the whole configuration document to HealthMonitor.getInstance.
     */
    public HealthMonitor getHealthMonitor() {
        return HealthMonitor.getInstance(__document);
    }

    /**
     * Same storage scheme as setRMIPort, under child strings[23]. The same child also holds the
     * listener entries that getHTTPSocketListeners reads.
     */
    public void setHTTPPort(int newValue) {
        setIntegerChild(__document.getRootElement(), strings[23], newValue);
    }

    /**
     * Falls back to 2010 for missing or invalid values, as getRMIPort does with 2009.
     */
    public int getHTTPPort() {
        int returnValue = 2010;
        int retrievedValue = getIntegerChild(__document.getRootElement(), strings[23]);

        if ((retrievedValue > 0) && (retrievedValue <= 0xffff)) {
            returnValue = retrievedValue;
        }

        return returnValue;
    }

    /**
     * Returns null, never an empty map, when there is no strings[23] child or when no listener
     * entry has a non-blank name. Each strings[139] child contributes its strings[138] attribute,
     * untrimmed, as the key and its strings[24] attribute as the port. A repeated name overwrites
     * the earlier port.
     */
    public Map getHTTPSocketListeners() {
        Map listeners = null;
        Element root = null;
        Element hNotification = null;
        List elementList = null;
        Iterator iter = null;
        Element next = null;
        int port = 2010;
        String strValue = null;
        String portValue = null;

        root = __document.getRootElement();
        hNotification = root.getChild(strings[23]);
        if (hNotification != null) {
            elementList = hNotification.getChildren(strings[139]);
            if (elementList != null) {
                listeners = new Hashtable();
                iter = elementList.iterator();
                while (iter.hasNext()) {
                    next = (Element) iter.next();

                    strValue = next.getAttributeValue(strings[138]);
                    // The port is reset for each entry so that a value from the previous listener
                    // does not carry over.
                    port = 2010;
                    if ((strValue != null) && (strValue.trim().length() > 0))
                    {
                        portValue = next.getAttributeValue(strings[24]);
                        if (portValue != null) {
                            try {
                                // Unlike getIntegerChild, this accepts 0. Values below 0, above
                                // 0xffff or not numeric become 2010. Example: port 70000 maps to
                                // 2010, and port 9000 stays 9000.
                                port = Integer.valueOf(portValue).intValue();
                                if ((port < 0) || (port > 0xffff))
                                    port = 2010;
                            } catch (NumberFormatException nfe) {
                                port = 2010;
                            }
                        }
                        listeners.put(strValue, new Integer(port));
                    }
                }

                if (listeners.isEmpty())
                    listeners = null;
            }
        }

        return listeners;
    }

    /**
     * A missing logging element is treated as strings[45], the value setLoggingStatus writes for
     * false. An element without the attribute also reads as false.
     */
    public boolean getLoggingStatus() {
        Element ele = null;
        String status = null;

        ele = __document.getRootElement().getChild(loggingElementName);
        status = (ele == null) ? strings[45] : ele.getAttributeValue(strings[121]);

        return (status == null) ? false : status.equalsIgnoreCase(strings[78]);
    }

    /**
     * Reads the terse flag strings[136] under the same rules as getLoggingStatus: only a
     * case-insensitive match with strings[78] counts as on.
     */
    public boolean isTerseLogging() {
        Element ele = null;
        String terse = null;

        ele = __document.getRootElement().getChild(loggingElementName);
        terse = (ele == null) ? strings[45] : ele.getAttributeValue(strings[136]);

        return (terse == null) ? false : terse.equalsIgnoreCase(strings[78]);
    }

    /**
     * Writes strings[78] for true and strings[45] for false, creating the logging element when
     * absent; the document is not saved here.
     */
    public void setLoggingStatus(boolean flag) {
        Element ele = null;
        String status = strings[45];

        if (flag) {
            status = strings[78];
        }

        ele = __document.getRootElement().getChild(loggingElementName);

        if (ele == null) {
            ele = new Element(loggingElementName);
            __document.getRootElement().addContent(ele);
        }

        ele.setAttribute(strings[121], status);
    }

    /**
     * Starts from home, logDirName and logFileName. A non-blank file attribute strings[67]
     * replaces this: an absolute path is used unchanged, and a relative one is joined to __home.
     * Example: home /opt/a and attribute logs/x.log give /opt/a, the separator, then logs/x.log.
     */
    public String getLoggingFile() {
        String returnedLogFile = __home + __file_separator + logDirName + __file_separator + logFileName;
        Element ele = null;
        String logFile = null;
        File lFile = null;

        ele = __document.getRootElement().getChild(loggingElementName);
        if (ele != null) {
            logFile = ele.getAttributeValue(strings[67]);
            if ((logFile != null) && (logFile.trim().length() > 0)) {
                lFile = new File(logFile);
                if (lFile.isAbsolute()) {
                    returnedLogFile = logFile;
                } else {
                    returnedLogFile = __home + __file_separator + logFile;
                }
            }
        }

        return returnedLogFile;
    }

    /**
     * Both cache paths join the inherited __home field with a fixed relative path from
     * APAConstants.
     */
    public String getSendCachePath() {
        return __home + __file_separator + APAConstants.PERSISTANCE_SEND_QUEUE_DB_PATH;
    }

    public String getClientCachePath() {
        return __home + __file_separator + APAConstants.PERSISTANCE_CLIENT_DB_PATH;
    }

    /**
     * Stores the text as given; a relative path is resolved against home only when getLoggingFile
     * reads it.
     */
    public void setLoggingFile(String logFile) {
        Element ele = null;

        ele = __document.getRootElement().getChild(loggingElementName);

        if (ele == null) {
            ele = new Element(loggingElementName);
            __document.getRootElement().addContent(ele);
        }

        ele.setAttribute(strings[67], logFile);
    }

    /**
     * Archiving defaults to on. Only an attribute equal, ignoring case, to strings[45], the false
     * value written by setLoggingArchive, turns it off; any other text keeps it on.
     */
    public boolean getLoggingArchive() {
        boolean returnedArchive = true;
        Element ele = null;
        String archive = null;

        ele = __document.getRootElement().getChild(loggingElementName);
        if (ele != null) {
            archive = ele.getAttributeValue(strings[46]);
            if ((archive != null) && archive.equalsIgnoreCase(strings[45]))
            {
                returnedArchive = false;
            }
        }

        return returnedArchive;
    }

    public void setLoggingArchive(boolean flag) {
        Element ele = null;
        String archive = strings[45];

        if (flag) {
            archive = strings[78];
        }

        ele = __document.getRootElement().getChild(loggingElementName);

        if (ele == null) {
            ele = new Element(loggingElementName);
            __document.getRootElement().addContent(ele);
        }

        ele.setAttribute(strings[46], archive);
    }

    /**
     * Reading with retrieveDefault set adds a filter element with the none mode to the root when
     * it is absent.
     */
    public int getDefaultMessageFilter() {
        return readMessageFilter(__document.getRootElement(), true);
    }

    /**
     * Codes other than the four known filter constants are written as the OK_ERROR_REQUEST text by
     * setMessageFilterElement.
     */
    public void setDefaultMessageFilter(int mf) {
        setMessageFilterElement(__document.getRootElement(), mf);
    }

    /**
     * Get the ids of all Agent Clients. Clients defined in the configuration file are cached on first sight, either
     * with their element or with the integration configuration loaded from their own file.
     * 
     * @return Set The cached Agent Client ids.
     */
    public synchronized Set getClientIds() {
        // Client elements are taken from getLiveDocument rather than from __document. Ids already
        // in the cache are skipped, so this method only adds entries; removals happen in
        // removeClient and updateClientEntry. A parse or read failure is printed and leaves the
        // list empty, so the existing cache keys are returned unchanged. The returned key set is a
        // view of the cache and reflects later changes to it.
        if (agentClientCache == null) {
            agentClientCache = new Hashtable();
        }

        Element ele = null;
        String clientId = null;
        String tmpClientId = null;
        Element tmpClientElement = null;
        APAIntegrationConfiguration iConfig = null;
        String configFile = null;
        List apAgentClients = new LinkedList();

        try {
            apAgentClients = getLiveDocument().getRootElement().getChildren(strings[96]);
        } catch (JDOMException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < apAgentClients.size(); i++) {
            // Looking at ...
            ele = (Element) apAgentClients.get(i);

            // Pick up attributes...
            tmpClientId = ele.getAttributeValue(strings[17]);
            configFile = ele.getAttributeValue(strings[67]);

            // Skip entries without an id and clients that are already cached
            if ((tmpClientId == null) || (tmpClientId.trim().length() <= 0)) {
                continue;
            }
            // Ids are trimmed and lowercased here and again in getAgentClientElement. So " Foo"
            // and "foo" name one client, and only the first such element in document order is
            // cached.
            clientId = tmpClientId.trim().toLowerCase();
            if (agentClientCache.containsKey(clientId))
                continue;

            // For each Module Definition, create a ModuleConfiguration Object
            // with default values
            // (Agent Client attribute comes from the attribute for the AgentClient
            // that the module is attached to
            if ((clientId != null) && (configFile == null)) {
                // Clients without a file attribute live inline: the element itself is cached, and
                // its modules are registered with this object as the handler that owns the
                // document.
                tmpClientId = clientId.trim().toLowerCase();

                if ((tmpClientId.length() > 0) && (ele != null)) {
                    registerModuleConfigurations(tmpClientId, ele, this);
                    agentClientCache.put(tmpClientId, ele);
                }

            }

            // Check for an Agent Client/Integration definition
            if ((clientId != null) && (configFile != null)) {
                // A file attribute that is blank after trimming skips the client entirely. Neither
                // branch caches it, so getAgentClientElement cannot see it.
                tmpClientId = clientId.trim();
                configFile = configFile.trim();
                if ((tmpClientId.length() > 0) && (configFile.length() > 0)) {
                    try {
                        // The file path is resolved by normalizePath. On failure the client is
                        // logged and left out of the cache, so the next call tries the file again.
                        iConfig = loadIntegrationConfiguration(configFile, false);
                    } catch (JDOMException jde) {
                        // print we cannot process ... tell user
                        iConfig = null;
                        Log.add(Log.ERROR, strings[98] + configFile);
                    } catch (IOException ioe) {
                        // print we cannot process ... tell user
                        iConfig = null;
                        Log.add(Log.ERROR, strings[97] + configFile);
                    }

                    if (iConfig != null) {
                        // An integration file without a client element is not cached either.
                        tmpClientElement = iConfig.getAPAgentClient();
                        if (tmpClientElement != null) {
                            registerModuleConfigurations(tmpClientId, tmpClientElement, iConfig);
                            agentClientCache.put(tmpClientId.toLowerCase(), iConfig);
                        }
                    }
                }
            }
        }

        // Get the keys from the Hashtable
        Set agentClientKeys = agentClientCache.keySet();
        updateClientIndex(agentClientKeys);

        return agentClientKeys;
    }

    /**
     * Obtain the list of configured module type definitions
     * 
     * @return Set The names of all of the configured module type definitions
     */
    public synchronized Set getModuleSet() {
        // Loads the definitions lazily for the command-line constructor. The returned set is a
        // view of the current table, and loadModuleDefinitions replaces that table, so a set
        // obtained earlier does not show a later reload.
        if (moduleDefinitions == null)
            loadModuleDefinitions();
        return moduleDefinitions.keySet();
    }

    /**
     * Get the name of the class that can be used to manage the specified module type
     * 
     * @param modName Name of the module type for this ModuleConfiguration Object
     * @return String The Package name and class name to use to manage a module of the type being requested
     */
    public synchronized String getModuleConfigurationClass(String modName) {
        // Returns null for an undefined module type; moduleDefinitions must already be loaded.
        return (String) moduleDefinitions.get(modName);
    }

    /**
     * Collects, recursively, all module elements below the given element whose module type is defined or which use
     * the default module name.
     */
    private void collectModuleElements(HashSet modules, Element parent) {
        // Walks every descendant depth-first, including the children of matched module elements.
        // The element name strings[22] is matched ignoring case, but the name attribute must match
        // a definition key exactly or equal defaultModuleName after lowercasing and trimming. The
        // set holds each element once and keeps no document order.
        if (parent != null) {
            Iterator iter = parent.getChildren().iterator();
            while (iter.hasNext()) {
                Element child = (Element) iter.next();
                if (child.getName().equalsIgnoreCase(strings[22])) {
                    String moduleName = child.getAttributeValue(strings[6]);
                    if ((moduleName != null)
                            && (moduleDefinitions.containsKey(moduleName)
                                    || moduleName.toLowerCase().trim().equals(defaultModuleName))) {
                        modules.add(child);
                    }
                }
                collectModuleElements(modules, child);
            }
        }
    }

    /**
     * Creates a ModuleConfiguration for each module found below the client element and registers them for the client.
     */
    private void registerModuleConfigurations(String clientId, Element apAgentClient, JDOMHandler handler) {
        // The list is built from a HashSet, so the order of modules within a client is
        // unspecified. The id is passed to moduleConfigurations as each caller gives it; it is not
        // normalized here.
        HashSet modules = new HashSet();
        collectModuleElements(modules, apAgentClient);
        Iterator iter = modules.iterator();
        LinkedList moduleList = new LinkedList();
        while (iter.hasNext()) {
            Element module = (Element) iter.next();
            moduleList.add(new ModuleConfiguration(module, clientId, apAgentClient, handler));
        }
        moduleConfigurations.add(clientId, moduleList);
        modules.clear();
    }

    /**
     * Hook for updating the index of client ids; does nothing.
     * 
     * @param clientIds The current client ids.
     */
    private void updateClientIndex(Set clientIds) {
    }

    /**
     * Loads and returns an integration configuration.
     * 
     * @param integrationFilePath The path to the integration configuration.
     * @param doValidation Not used.
     * @return APAIntegrationConfiguration An APAIntegrationConfiguration for the integration.
     * @throws IOException Signals that an I/O exception has occurred while reading from the configuration.
     * @throws JDOMException Signals that a XML parsing error has occurred.
     */
    private APAIntegrationConfiguration loadIntegrationConfiguration(String integrationFilePath, boolean doValidation)
            throws JDOMException, IOException {
        return new APAIntegrationConfiguration(normalizePath(integrationFilePath), false);
    }

    /**
     * Performs platform dependent processing on the specified configuration path. Relative paths are resolved
     * against the program directory below the home directory.
     * 
     * @return String The resolved path.
     */
    private String resolveConfigPath(String path) {
        // Relative paths are placed under home and strings[34]. On non-Windows systems, a path
        // that starts with the platform separator is taken as absolute. On Windows, a path that
        // starts with the separator is appended directly after strings[34], so no separator is
        // doubled. Example on a non-Windows system with home /h: a/b.xml becomes /h/, then
        // strings[34], then /a/b.xml.
        String fullPath = null;
        String fileSeparator = loadFileSeparator();

        if (isWindowsPlatform())
        {
            if (path.indexOf("") != -1) {
                fullPath = path;
            } else {
                if (path.startsWith(fileSeparator)) {
                    fullPath = findHome() + loadFileSeparator() + strings[34] + path;
                } else {
                    fullPath = findHome() + loadFileSeparator() + strings[34] + loadFileSeparator() + path;
                }
            }
        } else // non-windows
        {
            if (path.startsWith(fileSeparator)) {
                fullPath = path;
            } else // relative
            {
                fullPath = findHome() + loadFileSeparator() + strings[34] + loadFileSeparator() + path;
            }
        }

        return fullPath;
    }

    /**
     * Substitutes any backslashes (<code>'\'</code>) in the <code>path</code> argument with forward-slashes. Useful
     * for UNIX platforms where file path may originate from a Windows machine.
     * 
     * @return String The normalized path.
     */
    private String toForwardSlashes(String path) {
        return path.replace('\\', '/');
    }

    /**
     * Resolves the given path and converts its separators to forward slashes.
     * 
     * @param path The path to normalize.
     * @return String The normalized path.
     */
    private String normalizePath(String path) {
        // Resolution runs before slash conversion, so the leading-separator test sees the path as
        // given. On a non-Windows system, a path starting with a backslash is therefore treated as
        // relative, and only afterwards are its backslashes turned into forward slashes.
        return toForwardSlashes(resolveConfigPath(path));
    }

    /**
     * Method to retrieve client message filter mode from XML-based configuration.
     * 
     * @param path String The path to query for the client information.
     * @return int The message filtering mode.
     */
    public int getClientMessageFilter(String path) {
        // The client's own filter is read without creating one. An unknown client, a missing
        // filter and an unrecognized mode all fall back to the root default, which
        // getDefaultMessageFilter creates when absent.
        int returnMode = MESSAGE_FILTER_UNKNOWN;

        Element ele = getAgentClientElement(path);
        if (ele != null) {
            returnMode = readMessageFilter(ele, false);
        }

        if (returnMode == MESSAGE_FILTER_UNKNOWN) {
            returnMode = getDefaultMessageFilter();
        }

        return returnMode;
    }

    /**
     * Method to set client message filter mode in XML-based configuration.
     * 
     * @param path String The path to query for the client information.
     * @param mode int The message filtering mode.
     */
    public void setClientMessageFilter(String path, int mode) {
        // An unknown client is ignored rather than added, unlike setClientDataMapper and the
        // script setters. The change stays in memory until the document is saved.
        Element ele = getAgentClientElement(path);
        if (ele != null) {
            setMessageFilterElement(ele, mode);
        }
    }

    /**
     * Method to remove client message filter mode element from XML-based configuration.
     * 
     * @param path String The path to query for the client information.
     */
    public void removeClientMessageFilter(String path) {
        // JDOM removeChild drops only the first filter child, whereas removeClientDataMapper
        // removes every mapper child.
        Element ele = getAgentClientElement(path);
        if (ele != null) {
            ele.removeChild(strings[7]);
        }
    }

    /**
     * Method to retrieve client data mapper information.
     * 
     * @param path String The path to query for the client information.
     * @return APADataMapper The new APADataMapper object if it exists, null otherwise.
     */
    public APADataMapper getClientDataMapper(String path) {
        // Yields null for an unknown client or when readDataMapper rejects the mapper definition.
        APADataMapper returnDataMapper = null;
        Element ele = getAgentClientElement(path);
        if (ele != null) {
            returnDataMapper = readDataMapper(ele);
        }

        return returnDataMapper;
    }

    /**
     * Method to retrieve client data mapper information.
     * 
     * @param path String The path to query for the client information.
     * @param mapper APADataMapper The new APADataMapper object to write to
     *        the configuration.
     * @throws ConfigurationFileExistsException If a new file is created, but one
     *         exists with the same name.
     * @throws IOException Signals that an I/O exception has occurred while reading from
     *         the configuration.
     * @throws JDOMException Signals that a XML parsing error has occurred.
     */
    public void setClientDataMapper(String path, APADataMapper mapper) throws JDOMException, IOException,
            ConfigurationFileExistsException {
        // An unknown client is first created by addClient, which writes the main configuration.
        // The mapper itself is written only into the in-memory element, which for a client with
        // its own file belongs to the integration document.
        Element apAgentClient = null;
        Element clientRef = getAgentClientElement(path);

        if (clientRef == null) {
            apAgentClient = addClient(path);
        } else {
            apAgentClient = clientRef;
        }
        writeDataMapper(apAgentClient, mapper);
    }

    /**
     * Method to remove client data mapper element form XML-based configuration.
     * 
     * @param path String The path to query for the client information.
     */
    public void removeClientDataMapper(String path) {
        Element ele = getAgentClientElement(path);
        if (ele != null) {
            ele.removeChildren(strings[15]);
        }
    }

    /**
     * Method to retrieve client input action.
     * 
     * @param clientPath String The path to query for the client information.
     * @return List a list containing the APAScriptObject's.
     */
    public List getClientInputActionScripts(String clientPath) {
        // Returns null for an unknown client and otherwise a list, which may be empty. Each input
        // action element is resolved again through getClientInputActionScript by its method and
        // subclass. A script that cannot be built is left out of the list and does not stop the
        // loop.
        List scripts = null;
        List scriptList = new LinkedList();
        Element ele = getAgentClientElement(clientPath);
        APAScriptObject script = null;

        if (ele != null) {
            List actionElements = ele.getChildren(strings[49]);

            if (actionElements != null) {
                for (int i = 0; i < actionElements.size(); i++) {
                    script = getClientInputActionScript(clientPath, getActionMethod((Element) actionElements.get(i)),
                            getActionSubclass((Element) actionElements.get(i)));
                    if (script != null) {
                        scriptList.add(script);
                    }
                }
                scripts = scriptList;
            }
        }

        return scripts;
    }

    /**
     * Method to retrieve client input action script.
     * 
     * @param path String The path to query for the client information.
     * @param methodName The method name.
     * @param subClass The subclass name.
     * @return APAScriptObject The new APAScriptObject object if it exists, null otherwise.
     */
    public APAScriptObject getClientInputActionScript(String path, String methodName, String subClass) {
        // The inherited actionElement2ScriptObject is tried first. Only when it yields null is the
        // script rebuilt from the module scripts by createScriptObject. Subclasses are compared as
        // findActionElement describes.
        APAScriptObject returnAPAScriptObject = null;
        Element ele = getAgentClientElement(path);
        Element actionElement = null;
        if (ele != null) {
            actionElement = findActionElement(ele, methodName, subClass);
            if (actionElement != null) {
                returnAPAScriptObject = actionElement2ScriptObject(path, actionElement);
                if (returnAPAScriptObject == null) {
                    returnAPAScriptObject = createScriptObject(actionElement);
                }
            }
        }

        return returnAPAScriptObject;
    }

    /**
     * Loads the module's script set, named from its module child. It takes the input script when
     * the element name matches strings[49] and the response script otherwise, then wraps it with
     * the action's name, method, subclass, consume flag and language. Any exception while loading
     * is logged as a warning and yields null.
     */
    private APAScriptObject createScriptObject(Element actionElement) {
        APAScriptObject returnAPAScriptObject = null;
        Element moduleElement = actionElement.getChild(strings[22]);
        try {
            APAModuleScripts mscripts = new APAModuleScripts(getModuleScriptName(moduleElement));
            String script = null;
            if (actionElement.getName().equalsIgnoreCase(strings[49]))
            {
                script = mscripts.getInputActionScript(getActionName(actionElement), getActionMethod(actionElement),
                        getActionSubclass(actionElement)).getScript();
            } else {
                script = mscripts.getResponseActionScript(getActionName(actionElement), getActionMethod(actionElement),
                        getActionSubclass(actionElement)).getScript();

            }
            returnAPAScriptObject = new APAScriptObject(getActionName(actionElement), getActionMethod(actionElement),
                    getActionSubclass(actionElement), getActionConsume(actionElement),
                    getScriptLanguage(actionElement.getChild(strings[48])), script);

        } catch (Exception e) {
            Log.add(Log.WARN, strings[47] + getNameAttribute(moduleElement) + "", e.getMessage());
        }
        return returnAPAScriptObject;
    }

    /**
     * Falls back to strings[5] when the module carries no name attribute.
     */
    private String getNameAttribute(Element e) {
        String moduleName = e.getAttributeValue(strings[6]);
        return ((moduleName == null) ? strings[5] : moduleName);
    }

    /**
     * The module script set is named by strings[135] followed by the module name that
     * getNameAttribute produces.
     */
    private String getModuleScriptName(Element mElement) {
        return strings[135] + getNameAttribute(mElement) + "";
    }

    /**
     * Method to set client input action. Adds the client if it does not exist yet and replaces any existing script
     * text of the matching action.
     * 
     * @param path String The path to query for the client information.
     * @param action APAScriptObject The new APAScriptObject object to write to the configuration.
     */
    public void setClientInputActionScript(String path, APAScriptObject action) throws JDOMException, IOException,
            ConfigurationFileExistsException {
        // An unknown client is created through addClient. An existing action that matches method
        // and subclass is updated in place; otherwise a new action element is appended. Name and
        // method are always rewritten, while a blank subclass leaves any existing subclass
        // attribute in place. Apart from what addClient saves, the change stays in memory.
        Element apAgentClient = null;
        Element actionElement = null;
        Element formatElement = null;
        CDATA scriptData = null;

        String name = action.getName();
        String method = action.getMethod();
        String subClass = action.getSubclass();
        String scriptLang = action.getLanguage();
        String scriptStr = action.getScript();

        Element clientRef = getAgentClientElement(path);

        if (clientRef == null) {
            apAgentClient = addClient(path);
        } else {
            apAgentClient = clientRef;
        }

        actionElement = findActionElement(apAgentClient, method, subClass);
        if (actionElement == null) {
            actionElement = new Element(strings[49]);
            apAgentClient.addContent(actionElement);
        }
        actionElement.setAttribute(strings[82], name);
        actionElement.setAttribute(strings[2], method);
        if ((subClass != null) && (subClass.trim().length() > 0)) {
            actionElement.setAttribute(strings[10], subClass);
        }

        // Add or update script attribute.
        formatElement = actionElement.getChild(strings[80]);

        if (formatElement == null) {
            formatElement = new Element(strings[80]);
            actionElement.addContent(formatElement);
        }

        // Set the language attribute
        formatElement.setAttribute(strings[81], scriptLang);

        // Remove the old script data
        Iterator i = formatElement.getContent().iterator();

        // Only the first CDATA found is removed, since the loop ends as soon as one is taken; any
        // further CDATA or plain text in the element is kept.
        while (i.hasNext() && (scriptData == null)) {
            Object obj = i.next();
            if (obj instanceof CDATA) {
                scriptData = (CDATA) obj;
                formatElement.removeContent(scriptData);
            }
        }

        // Add the new script data
        formatElement.addContent(new CDATA(scriptStr));

    }

    /**
     * Method to remove client input action script.
     * 
     * @param path String The path to query for the client information.
     * @param methodName The method name.
     * @param subClass The subclass name.
     */
    public void removeClientInputActionScript(String path, String methodName, String subClass) {
        // Detaches only the first matching action; the document is not saved here.
        Element ele = getAgentClientElement(path);
        Element actionElement = null;
        if (ele != null) {
            actionElement = findActionElement(ele, methodName, subClass);
            if (actionElement != null) {
                actionElement.detach();
            }
        }
    }

    /**
     * Method to retrieve client response action from XML-based configuration.
     * 
     * @param clientPath String The path to query for the client information.
     * @return List A list containing the APAScriptObject's.
     */
    public List getClientResponseActionScripts(String clientPath) {
        // Same contract as getClientInputActionScripts, but keyed on method alone because response
        // actions carry no subclass.
        List scripts = null;
        List scriptList = new LinkedList();
        Element responseActionElement = null;
        APAScriptObject script = null;
        Element ele = getAgentClientElement(clientPath);

        if (ele != null) {
            List responseElements = ele.getChildren(strings[1]);

            if (responseElements != null) {
                for (int i = 0; i < responseElements.size(); i++) {
                    responseActionElement = (Element) responseElements.get(i);
                    script = getClientResponseActionScript(clientPath, getActionMethod(responseActionElement));
                    if (script != null) {
                        scriptList.add(script);
                    }
                }

                scripts = scriptList;
            }
        }

        return scripts;
    }

    /**
     * Method to retrieve client response action script from XML-based configuration.
     * 
     * @param path String The path to query for the client information.
     * @param methodName The method name.
     * @return APAScriptObject An APAScriptObject object.
     */
    public APAScriptObject getClientResponseActionScript(String path, String methodName) {
        // A null methodName never matches, because findResponseElement compares with
        // equalsIgnoreCase.
        APAScriptObject returnScript = null;
        Element responseElement = null;
        Element ele = getAgentClientElement(path);

        if (ele != null) {
            // Note method does not have subclass here.
            responseElement = findResponseElement(ele, methodName);

            if (responseElement != null) {
                returnScript = actionElement2ScriptObject(path, responseElement);

                if (returnScript == null) {
                    returnScript = createScriptObject(responseElement);
                }
            }
        }

        return returnScript;
    }

    /**
     * Method to set client response action script.
     * 
     * @param path String The path to query for the client information.
     * @param action APAScriptObject The new APAScriptObject object to write to the configuration.
     */
    public void setClientResponseActionScript(String path, APAScriptObject action) throws JDOMException, IOException,
            ConfigurationFileExistsException {
        // Works like setClientInputActionScript but matches on method only and also writes the
        // consume flag.
        Element apAgentClient = null;
        Element responseElement = null;
        Element formatElement = null;
        CDATA scriptData = null;
        boolean consume;

        String name = action.getName();
        String method = action.getMethod();
        consume = action.isConsume();
        String scriptLang = action.getLanguage();
        String scriptStr = action.getScript();

        Element clientRef = getAgentClientElement(path);

        if (clientRef == null) {
            apAgentClient = addClient(path);
        } else {
            apAgentClient = clientRef;
        }

        responseElement = findResponseElement(apAgentClient, method);
        if (responseElement == null) {
            responseElement = new Element(strings[1]);
            apAgentClient.addContent(responseElement);
        }

        responseElement.setAttribute(strings[82], name);
        responseElement.setAttribute(strings[2], method);
        // Boolean.toString stores the flag as the text true or false.
        responseElement.setAttribute(strings[113], (new Boolean(consume)).toString());

        formatElement = responseElement.getChild(strings[80]);

        if (formatElement == null) {
            formatElement = new Element(strings[80]);
            responseElement.addContent(formatElement);
        }

        formatElement.setAttribute(strings[81], scriptLang);

        // Remove the old script data
        Iterator i = formatElement.getContent().iterator();

        // As in the input variant, only the first CDATA is removed before the new script is
        // appended.
        while (i.hasNext() && (scriptData == null)) {
            Object obj = i.next();
            if (obj instanceof CDATA) {
                scriptData = (CDATA) obj;
                formatElement.removeContent(scriptData);
            }
        }

        // Add the new script data
        formatElement.addContent(new CDATA(scriptStr));

    }

    /**
     * Method to remove client response action script from XML-based configuration.
     * 
     * @param path String The path to query for the client information.
     * @param methodName The method name.
     */
    public void removeClientResponseActionScript(String path, String methodName) {
        // Detaches only the first response action with that method.
        Element ele = getAgentClientElement(path);
        Element responseElement = null;
        if (ele != null) {
            responseElement = findResponseElement(ele, methodName);
            if (responseElement != null) {
                responseElement.detach();
            }
        }
    }

    /**
     * Method to write client information to the service configuration.
     * 
     * @param newPath String The id of the client to add.
     * @return Element The new client element, or null if the client exists or the configuration could not be saved.
     * @throws IOException Signals that an I/O exception has occurred while reading from the configuration.
     * @throws JDOMException Signals that a XML parsing error has occurred.
     * @throws ConfigurationFileExistsException If a new file is created, but one exists with the same name.
     */
    public Element addClient(String newPath) throws JDOMException, IOException, ConfigurationFileExistsException {
        // Returns null and changes nothing when the id already resolves to a client.
        Element agentClientElement = null;
        APAIntegrationConfiguration integrationConfig = null;
        ConfigurationFileExistsException cfee = null;
        String integrationPath = null;

        // This lookup also makes sure agentClientCache exists, which the put further down relies
        // on.
        if (getAgentClientElement(newPath) == null) {
            agentClientElement = new Element(strings[96]);
            agentClientElement.setAttribute(strings[17], newPath);
            try {
                // The integration file is built from a clone, so the element added to this
                // document and the one in the integration document are separate objects. When the
                // file already exists, that file is loaded instead. The exception is kept and
                // thrown only after the main configuration has been saved.
                integrationConfig = createIntegrationConfiguration((Element) agentClientElement.clone(), newPath);
            } catch (ConfigurationFileExistsException e) {
                integrationPath = e.getFilePath();
                integrationConfig = loadIntegrationConfiguration(integrationPath, true);
                cfee = new ConfigurationFileExistsException(integrationPath + strings[134]);
            }

            // The stored file attribute is a relative path that normalizePath later resolves
            // against home and strings[34]. It is rebuilt from newPath rather than taken from the
            // file just written.
            integrationPath = APAIntegrationConfiguration.integrationDirName
                    + loadFileSeparator() + newPath + file_suffix;
            agentClientElement.setAttribute(strings[67], integrationPath);

            __document.getRootElement().addContent(agentClientElement);

            Log.add(Log.DEBUG, strings[133] + newPath);

            // Cached under the lowercased id, as getClientIds does, with the integration
            // configuration rather than the element as the value.
            agentClientCache.put(newPath.toLowerCase(), integrationConfig);

            updateClientIndex(agentClientCache.keySet());
            registerModuleConfigurations(newPath, integrationConfig.getAPAgentClient(), integrationConfig);
            // If saving the main configuration fails, the element and the cache entry are taken
            // back out and null is returned.
            try {
                saveConfigurationFile(getFile());
                if (cfee != null) {
                    throw cfee;
                }
            } catch (IOException ioe) {
                __document.getRootElement().removeContent(agentClientElement);
                agentClientCache.remove(newPath.toLowerCase());
                updateClientIndex(agentClientCache.keySet());
                agentClientElement = null;
            }
        } else {
            agentClientElement = null;
        }

        return agentClientElement;
    }

    /**
     * Scans this document directly instead of the cache, comparing ids ignoring case but without
     * trimming. Returns the first match, or null.
     */
    private Element findClientElement(String name) {
        Element clientElement = null;
        List apAgentClients = __document.getRootElement().getChildren(strings[96]);
        String nameAttributeValue = null;
        for (int i = 0; i < apAgentClients.size(); i++) {
            clientElement = (Element) apAgentClients.get(i);
            nameAttributeValue = clientElement.getAttributeValue(strings[17]);
            if ((nameAttributeValue != null) && nameAttributeValue.equalsIgnoreCase(name)) {
                break;
            }
            clientElement = null;
        }

        return clientElement;
    }

    /**
     * Acts only when the cached value for the old id is an integration configuration, and returns
     * null for inline clients. The client element inside the integration document gets the
     * lowercased new id, its modules are registered under that id, and it is cached under the new
     * key; updateClientEntry removes the old key later. A failed write to the new path is logged,
     * and the object is still returned.
     */
    private APAIntegrationConfiguration updateIntegrationConfiguration(String oldName, String newName, String path) {
        Object tmpObj = agentClientCache.get(oldName.toLowerCase());
        APAIntegrationConfiguration newObj = null;
        newName = newName.toLowerCase();

        if (tmpObj instanceof APAIntegrationConfiguration) {
            newObj = (APAIntegrationConfiguration) tmpObj;
            Element apAgentClient = newObj.getAPAgentClient();
            Attribute daemonId = apAgentClient.getAttribute(strings[17]);
            if (daemonId != null) {
                daemonId.setValue(newName);
            } else {
                apAgentClient.setAttribute(strings[17], newName);
            }

            registerModuleConfigurations(newName, apAgentClient, newObj);

            agentClientCache.put(newName, newObj);

            try {
                newObj.setFile(path);
                newObj.writeToDefaultFile();
            } catch (IOException ioe) {
                Log.add(Log.ERROR, strings[18] + oldName + strings[4]);
            }
        }

        return newObj;
    }

    /**
     * Renames a client and, if the client has its own configuration file, renames that file as well.
     * 
     * @param oldPath String The existing id of the client.
     * @param newPath String The new id to give the client.
     * @return boolean true if the client was renamed.
     */
    public boolean renameClient(String oldPath, String newPath) {
        // There are two paths: an inline client only changes its id attribute, while a client with
        // its own file also has that file renamed on disk.
        Element ele = null;
        String value = null;

        ele = findClientElement(oldPath);

        if (ele == null) {
            return false;
        }

        value = ele.getAttributeValue(strings[67]);

        if (value == null) {
            Attribute nameAttribute = ele.getAttribute(strings[17]);
            // The original Attribute is detached rather than copied so that it can be reattached
            // unchanged if saving fails; JDOM lets an attribute belong to only one element at a
            // time.
            ele.removeAttribute(nameAttribute);
            ele.setAttribute(strings[17], newPath);

            try {
                saveConfigurationFile(getFile());
            } catch (IOException ioe) {
                ele.removeAttribute(strings[17]);
                ele.setAttribute(nameAttribute);
                return false;
            }

            // Rebuilds the cache entry under the new id; its result is ignored on this path.
            updateClientEntry(oldPath, ele);

            return true;

        }

        Attribute nameAttribute = ele.getAttribute(strings[17]);
        ele.removeAttribute(nameAttribute);
        ele.setAttribute(strings[17], newPath);

        Attribute fileAttribute = ele.getAttribute(strings[67]);

        // The directory prefix ends at the last occurrence of the first separator string, or of
        // the second one when the first is absent. If neither occurs, the index stays -1,
        // substring(0, 0) gives an empty prefix, and the new name has no directory part.
        int pathSeparatorIndex = value.lastIndexOf("");
        if (pathSeparatorIndex == -1) {
            pathSeparatorIndex = value.lastIndexOf("");
        }

        // Example: a prefix of dir plus separator and a newPath of client2 give the new value dir,
        // separator, client2, followed by file_suffix.
        String pathString = value.substring(0, pathSeparatorIndex + 1);
        StringBuffer newFileString = new StringBuffer();

        newFileString.append(pathString);
        newFileString.append(newPath);
        newFileString.append(file_suffix);

        ele.removeAttribute(fileAttribute);
        ele.setAttribute(strings[67], newFileString.toString());

        // Resolved before the rename so that updateIntegrationConfiguration can point the
        // integration object at its new absolute file.
        String fileLocation = normalizePath(newFileString.toString());

        // Order matters here. The disk file is renamed first; only then is the main configuration
        // saved with the new attribute, the integration object updated and written, and refresh
        // run to reload module definitions and client ids.
        if (renameClientFile(value, newFileString.toString())) {
            try {
                saveConfigurationFile(getFile());
                updateIntegrationConfiguration(oldPath, newPath, fileLocation);
                refresh();
            } catch (IOException ioe) {
                restoreClientAttributes(ele, nameAttribute, fileAttribute);
                refresh();
                return false;
            }

            if (updateClientEntry(oldPath, ele)) {
                return true;
            }

            // If the cache cannot be rebuilt from the renamed file, the element's original id and
            // file attributes are restored and false is reported.
            restoreClientAttributes(ele, nameAttribute, fileAttribute);
            return false;
        }

        // A disk rename that is refused or fails leaves the element's attributes as they were
        // before this call.
        restoreClientAttributes(ele, nameAttribute, fileAttribute);
        return false;
    }

    /**
     * Both current attributes are removed by name before the detached originals are reattached, so
     * the element ends up holding exactly the saved objects.
     */
    private void restoreClientAttributes(Element ele, Attribute nameAttribute, Attribute fileAttribute) {
        ele.removeAttribute(strings[17]);
        ele.removeAttribute(strings[67]);
        ele.setAttribute(nameAttribute);
        ele.setAttribute(fileAttribute);
    }

    /**
     * Drops the old key first, then reads the id and file attribute from the element as they are
     * now. A client with a file is loaded from disk again, so the cache holds what was last
     * written there. A parse or read failure, or a file without a client element, returns false
     * with the old key already gone and nothing new cached. An inline client is cached as the
     * element itself.
     */
    private boolean updateClientEntry(String oldPath, Element apAgentClient) {
        agentClientCache.remove(oldPath.toLowerCase());

        String tmpClientId = apAgentClient.getAttributeValue(strings[17]);
        tmpClientId = tmpClientId.toLowerCase();
        String configFile = apAgentClient.getAttributeValue(strings[67]);
        APAIntegrationConfiguration iConfig = null;
        Element tmpClientElement = null;

        if (configFile != null) {
            try {
                iConfig = loadIntegrationConfiguration(configFile, false);
            } catch (JDOMException jde) {
                Log.add(Log.ERROR, strings[98] + configFile);
                return false;
            } catch (IOException ioe) {
                Log.add(Log.ERROR, strings[97] + configFile);
                return false;
            }
            if (iConfig != null) {
                tmpClientElement = iConfig.getAPAgentClient();
                if (tmpClientElement != null) {
                    registerModuleConfigurations(tmpClientId, tmpClientElement, iConfig);
                    agentClientCache.put(tmpClientId, iConfig);
                    return true;
                }
                return false;
            }
            return false;
        }

        registerModuleConfigurations(tmpClientId, apAgentClient, this);
        agentClientCache.put(tmpClientId, apAgentClient);

        return true;
    }

    /**
     * Both paths are resolved the same way as elsewhere. An existing target is never overwritten,
     * and the result of File.renameTo, which can fail for platform reasons, is returned.
     */
    private boolean renameClientFile(String oldPath, String newPath) {
        String oldFile = normalizePath(oldPath);
        String newFile = normalizePath(newPath);
        File oldF = null;
        File newF = null;
        boolean returnValue = false;

        oldF = new File(oldFile);
        newF = new File(newFile);

        if (!newF.exists()) {
            returnValue = oldF.renameTo(newF);
        }

        return returnValue;
    }

    /**
     * Removes the client with the given id from the configuration and saves it.
     * 
     * @param path String The id of the client.
     * @throws IOException Signals that an I/O exception has occurred while reading from the configuration.
     */
    public void removeClient(String path) throws IOException {
        // An unknown id returns without saving. Otherwise client elements whose id matches
        // ignoring case are removed from this document, the cache entry is dropped, and the main
        // configuration is saved.
        Element ele = getAgentClientElement(path);

        List apAgentClients;
        String nameAttributeValue;

        if (ele != null) {
            apAgentClients = __document.getRootElement().getChildren(strings[96]);

            for (int i = 0; i < apAgentClients.size(); i++) {
                ele = (Element) apAgentClients.get(i);
                nameAttributeValue = ele.getAttributeValue(strings[17]);
                if ((nameAttributeValue != null) && nameAttributeValue.equalsIgnoreCase(path)) {
                    __document.getRootElement().removeContent(ele);
                    agentClientCache.remove(path.toLowerCase());
                }
            }

            updateClientIndex(agentClientCache.keySet());
            saveConfigurationFile(getFile());
        }
    }

    /**
     * Method that creates an APAIntegrationConfiguration element. Will create the directory if it does not exist, and
     * will return an APAIntegrationConfiguration Object.
     * 
     * @param apAgentClient Element The APAgentClient element to form the new APAIntegrationConfiguration from.
     * @param file String The name of the file to save the new APAIntegrationConfiguration to.
     * @return APAIntegrationConfiguration returns a new APAIntegrationConfiguration object.
     */
    private APAIntegrationConfiguration createIntegrationConfiguration(Element apAgentClient, String file)
            throws JDOMException, IOException, ConfigurationFileExistsException {
        // The integration object is written to its path first and then bound to it with setFile,
        // so writeToDefaultFile later targets the same file. The declared
        // ConfigurationFileExistsException is what addClient catches in order to load the existing
        // file instead.
        APAIntegrationConfiguration integrationConfig = new APAIntegrationConfiguration(apAgentClient);
        String integrationDirPath = APAIntegrationConfiguration.getDefaulAbsolutetInegrationDirPath();
        ensureDirectory(integrationDirPath);

        String integrationPath = integrationDirPath + integrationConfig.getFileSeparator()
                + file + file_suffix;
        integrationConfig.writeToFile(integrationPath);
        integrationConfig.setFile(integrationPath);

        return integrationConfig;
    }

    /**
     * Method that creates a directory at the specified path from the file name.
     * 
     * @param directoryPath String The path resource containing the directory to create.
     */
    private void ensureDirectory(String directoryPath) {
        // File.mkdir creates only the last level of the path, and its result is ignored.
        File integrationDir = new File(directoryPath);
        if (!integrationDir.exists() || !integrationDir.isDirectory())
            integrationDir.mkdir();
    }

    /**
     * Only non-default ports are recorded in the runtime document, and when both ports are at
     * their defaults the document is removed. Example: RMI 2009 and HTTP 8080 give a runtime
     * document holding just the HTTP element with port 8080.
     */
    public void manageRuntimeFile() throws IOException {
        APARuntime runtime = new APARuntime(runtimeName);
        Element rmiElement = null;
        Element httpElement = null;
        int portValue = 0;
        boolean updated = false;

        portValue = getRMIPort();
        if (portValue != 2009) {
            rmiElement = new Element(strings[95]);
            rmiElement.setAttribute(strings[24], Integer.toString(portValue));
            runtime.addElement(rmiElement);
            updated = true;
        }

        portValue = getHTTPPort();
        if (portValue != 2010) {
            httpElement = new Element(strings[23]);
            httpElement.setAttribute(strings[24], Integer.toString(portValue));
            runtime.addElement(httpElement);
            updated = true;
        }

        if (updated) {
            runtime.writeDocument();
        } else {
            runtime.removeDocument();
        }
    }

    /**
     * When saveConfig is set, the inherited file field is overwritten with saveConfigPath before
     * writing, so getSaveConfigFile reports that path afterwards.
     */
    public void saveConfiguration() throws IOException {
        if (saveConfig) {
            file = saveConfigPath;
        }

        super.writeDocument(file);
    }

    /**
     * Writes to the given path without changing the file field.
     */
    public void saveConfigurationFile(String fileName) throws IOException {
        super.writeDocument(fileName);
    }

    public void saveToDefaultLocation() throws IOException {
        saveConfigurationFile(getFile());
    }

    public boolean isDisabledMessageRecovery() {
        return disabledMessageRecovery;
    }

    public boolean isSetup() {
        return setup;
    }

    public boolean isSaveConfig() {
        return saveConfig;
    }

    public boolean isDaemon() {
        return daemon;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Returns the inherited file field, which parseArguments, copySettings and saveConfiguration
     * may each have set.
     */
    public String getSaveConfigFile() {
        return file;
    }

    /**
     * Method to retrieve socket end-of-message delimiter from the XML-based configuration.
     */
    public String getSocketEOM() {
        // Starts from the default strings[43]. A strings[44] attribute on the strings[42] child
        // replaces it, subject to the comparison below; a missing child or attribute keeps the
        // default.
        String eom = strings[43];
        Element ele = null;
        String eomAttributeValue = null;

        ele = __document.getRootElement().getChild(strings[42]);
        if (ele != null) {
            eomAttributeValue = ele.getAttributeValue(strings[44]);
            if ((eomAttributeValue != null) && (!eomAttributeValue.equalsIgnoreCase(""))) {
                eom = eomAttributeValue;
            }
        }

        return eom;
    }

    /**
     * Method to retrieve server encoding.
     */
    public String getServerEncoding(String type) {
        // Null when no server of that type exists or when it has no encoding attribute
        // strings[140].
        String serverEncoding = null;
        Element ele = findServerElement(type);
        if (ele != null) {
            serverEncoding = ele.getAttributeValue(strings[140]);
        }
        return serverEncoding;
    }

    public String getVersion() throws Exception {
        return buildVersion(true);
    }

    /**
     * The version is built from strings[72]. With full set and the external status check clear,
     * the result adds system property strings[70] around strings[71] and strings[68]; otherwise
     * only the version text is returned. If Version fails, full mode returns a fallback built from
     * that property with strings[69] and strings[68], while short mode rethrows for
     * printVersionInfo to handle.
     */
    private String buildVersion(boolean full) throws Exception {
        String self = "";
        String rtnStr = "";

        try {
            self = new Version(strings[72]).toString();

            if (ObfuscateStatus.isObfuscated() || (!full)) {
                rtnStr = self;
            } else {
                StringBuffer sb = new StringBuffer(100);
                sb.append(self);
                sb.append(System.getProperty(strings[70]));
                sb.append(strings[71]);
                sb.append(System.getProperty(strings[70]));
                sb.append(strings[68]);
                sb.append(System.getProperty(strings[70]));
                rtnStr = sb.toString();
            }
        } catch (Exception e) {
            if (full) {
                StringBuffer sb = new StringBuffer(100);
                sb.append(System.getProperty(strings[70]));
                sb.append(strings[69]);
                sb.append(System.getProperty(strings[70]));
                sb.append(strings[68]);
                rtnStr = sb.toString();
            } else {
                throw e;
            }
        }

        return rtnStr;
    }

    private String getLibraryVersion() throws Exception {
        return new Version(strings[19]).toString();
    }

    /**
     * Copies runtime flags only; commandLineConfig, altConfigFile and the document itself stay as
     * this object loaded them. The file field is replaced only when source has one. enterpriseMode
     * is set from source.isModeEnterprise, which may read the source document.
     */
    private void copySettings(APAConfiguration source) {
        disabledMessageRecovery = source.isDisabledMessageRecovery();
        setup = source.isSetup();
        saveConfig = source.isSaveConfig();

        if (source.getSaveConfigFile() != null) {
            file = source.getSaveConfigFile();
        }

        daemon = source.isDaemon();
        verbose = source.isVerbose();
        debug = source.isDebug();

        enterpriseMode = source.isModeEnterprise();
        clearLocks = source.doClearLocks();
        flush = source.doFlush();
    }

    /**
     * Null when the server entry is absent or its host is missing or blank. A blank or missing
     * port yields the host alone; otherwise host and port are joined.
     */
    private String getServerAddress(String type) {
        Element ele = null;
        String address = null;
        String host = null;
        String port = null;

        ele = findServerElement(type);
        if (ele != null) {
            host = ele.getAttributeValue(strings[83]);
            port = ele.getAttributeValue(strings[24]);

            if (host != null) {
                if (port != null) {
                    if ((!host.trim().equals("")) && (!port.trim().equals("")))
                        address = host + "" + port;
                    else if (!host.trim().equals(""))
                        address = host;
                } else {
                    if (!host.trim().equals(""))
                        address = host;
                }
            }
        }

        return address;
    }

    /**
     * Defaults to one session; a missing value, a non-numeric value and any value below 1 all give
     * 1. Example: 0 becomes 1, and 4 stays 4.
     */
    private int getServerSessions(String type) {
        Element serverElement = null;
        String sessionAttr = null;
        int numSessions = 1;
        serverElement = findServerElement(type);
        if (serverElement != null) {
            sessionAttr = serverElement.getAttributeValue(strings[94]);
            if (sessionAttr != null) {
                try {
                    numSessions = Integer.parseInt(sessionAttr);
                    if (numSessions < 1) // Verify sessions is positive.
                    {
                        numSessions = 1;
                    }
                } catch (NumberFormatException nfe) {
                    // get the default even if something is in there and we
                    // cannot parse it.
                    numSessions = 1;
                }
            }
        }

        return numSessions;
    }

    /**
     * A null or empty host removes the server entry of that type. Otherwise the entry is created
     * when absent, and its type, host and port attributes are overwritten.
     */
    private void setServer(String type, String host, String port) {
        Element ele = null;

        ele = findServerElement(type);

        if ((host != null) && (host.equals(""))) {
            host = null;
        }

        if (host == null) {
            if (ele != null) {
                __document.getRootElement().removeContent(ele);
                ele = null;
            }
        } else {
            if (ele == null) {
                ele = new Element(strings[79]);
                __document.getRootElement().addContent(ele);
            }
            ele.setAttribute(strings[6], type);
            ele.setAttribute(strings[83], host);
            ele.setAttribute(strings[24], port);
        }
    }

    /**
     * Returns the first server element whose type attribute matches ignoring case, so when
     * addServer has created duplicates, the earliest one wins.
     */
    private Element findServerElement(String type) {
        Element serverElement = null;

        List servers = __document.getRootElement().getChildren(strings[79]);
        if (!servers.isEmpty()) {
            Iterator iter = servers.iterator();
            while (iter.hasNext() && (serverElement == null)) {
                Element ele = (Element) iter.next();
                String type_value = ele.getAttributeValue(strings[6]);
                if (type_value.equalsIgnoreCase(type))
                {
                    serverElement = ele;
                }
            }
        }

        return serverElement;

    }

    /**
     * Get the client XML configuration element representing the specified client id. If the element is saved as a
     * separate entity, return the APAIntegrationConfiguration parsed root, otherwise return the client element in this
     * configuration.
     * 
     * @param clientId The identifier for the client to search for.
     * @return Element A Client element.
     */
    public Element getAgentClientElement(String clientId) {
        // Ids are trimmed and lowercased to match the cache keys that getClientIds sets. For a
        // client with its own file, the returned element comes from the integration configuration,
        // so edits to it are persisted through updateAgentClientFile, which writes that file.
        if (clientId != null) {
            clientId = clientId.trim().toLowerCase();
        }

        Object tmpObj = null;
        if (agentClientCache == null) {
            getClientIds();
        }
        tmpObj = agentClientCache.get(clientId);

        if (tmpObj == null) {
            return null;
        } else if (tmpObj instanceof Element) {
            return (Element) tmpObj;
        }

        return ((APAIntegrationConfiguration) tmpObj).getAPAgentClient();
    }

    /**
     * With retrieveDefault set, a missing filter child is created with the none mode and that mode
     * is returned. Each known mode text, compared ignoring case, maps to its constant. Any other
     * text, or a missing mode attribute, gives MESSAGE_FILTER_UNKNOWN, which
     * getClientMessageFilter treats as a reason to use the default.
     */
    private int readMessageFilter(Element ele, boolean retrieveDefault) {
        Element filterElement = null;
        String filterMode = null;
        int filterModeInt = MESSAGE_FILTER_UNKNOWN;

        filterElement = ele.getChild(strings[7]);

        if ((filterElement == null) && (retrieveDefault)) {
            filterElement = setMessageFilterElement(ele, MESSAGE_FILTER_NONE);
            filterModeInt = MESSAGE_FILTER_NONE;
        }

        if (filterElement != null) {
            filterMode = filterElement.getAttributeValue(strings[6]);
            if (filterMode != null) {
                if (filterMode.equalsIgnoreCase(strings[114]))
                {
                    filterModeInt = MESSAGE_FILTER_NONE;
                }
                if (filterMode.equalsIgnoreCase(strings[117]))
                {
                    filterModeInt = MESSAGE_FILTER_ALL;
                }
                if (filterMode.equalsIgnoreCase(strings[116]))
                {
                    filterModeInt = MESSAGE_FILTER_REQUEST_ONLY;
                }
                if (filterMode.equalsIgnoreCase(strings[115]))
                {
                    filterModeInt = MESSAGE_FILTER_OK_ERROR_REQUEST;
                }
            }
        }

        return filterModeInt;
    }

    /**
     * Codes other than the four known constants are written as the OK_ERROR_REQUEST text. The
     * filter child is created when absent and returned, so readMessageFilter can go on reading it.
     */
    private Element setMessageFilterElement(Element ele, int filter) {
        String mf_value = "";
        Element filterElement = null;

        if (filter == MESSAGE_FILTER_NONE) {
            mf_value = strings[114];
        } else if (filter == MESSAGE_FILTER_ALL) {
            mf_value = strings[117];
        } else if (filter == MESSAGE_FILTER_REQUEST_ONLY) {
            mf_value = strings[116];
        } else if (filter == MESSAGE_FILTER_OK_ERROR_REQUEST) {
            mf_value = strings[115];
        } else {
            mf_value = strings[115];
        }

        filterElement = ele.getChild(strings[7]);
        if (filterElement == null) {
            filterElement = new Element(strings[7]);
            ele.addContent(filterElement);
        }

        filterElement.setAttribute(strings[6], mf_value);

        return filterElement;
    }

    /**
     * A mapper needs a strings[15] child with a non-blank method attribute; a missing subclass
     * becomes an empty string, and both values are trimmed. Without a valid sorted table from
     * readMappingTable, no mapper is built, and an InvalidMappingException from the constructor is
     * logged. Every path ends in a debug or error log that names the element.
     */
    private APADataMapper readDataMapper(Element ele) {
        APADataMapper returnDataMapper = null;
        Element mapperElement = null;
        String method_value = "";
        String subclass_value = "";

        mapperElement = ele.getChild(strings[15]);

        if (mapperElement != null) {
            method_value = mapperElement.getAttributeValue(strings[2]);
            subclass_value = mapperElement.getAttributeValue(strings[10]);
            if (method_value != null) {
                if (subclass_value == null) {
                    subclass_value = "";
                }

                method_value = method_value.trim();
                subclass_value = subclass_value.trim();

                if (method_value.length() > 0) {
                    SortedMap outMap = readMappingTable(mapperElement);
                    Map inMap = readMappingValues(mapperElement);
                    if (outMap != null) {
                        try {
                            returnDataMapper = new APADataMapper(method_value, subclass_value, outMap, inMap);
                        } catch (InvalidMappingException ime) {
                            Log.add(Log.ERROR, strings[13]);
                        }
                    }

                } else {
                    Log.add(Log.ERROR, strings[14]);
                }
            } else {
                Log.add(Log.ERROR, strings[8]);
            }

            if (returnDataMapper != null) {
                Log.add(Log.DEBUG, strings[9] + ele.getName() + " " + returnDataMapper.toString());
            } else {
                Log.add(Log.DEBUG, strings[11] + ele.getName());
            }

        } else {
            Log.add(Log.DEBUG, strings[12] + ele.getName());
        }

        return returnDataMapper;
    }

    /**
     * An existing mapper element is reused, but all its content is cleared before the mappings are
     * rewritten; its other attributes stay. An empty subclass removes the subclass attribute
     * instead of storing an empty one.
     */
    private void writeDataMapper(Element ele, APADataMapper mapper) {
        String subclass = "";
        String method = "";

        method = mapper.getMethod();
        subclass = mapper.getSubclass();

        Element mapper_element = ele.getChild(strings[15]);

        if (mapper_element == null) {
            mapper_element = new Element(strings[15]);
            ele.addContent(mapper_element);
        } else {
            mapper_element.removeContent();
        }

        mapper_element.setAttribute(strings[2], method);
        if (subclass.length() > 0) {
            mapper_element.setAttribute(strings[10], subclass);
        } else {
            mapper_element.removeAttribute(strings[10]);
        }

        writeMappingElements(mapper_element, mapper);
    }

    /**
     * Key 0 is seeded with strings[129], so a mapping that declares key 0 is reported as a
     * duplicate. Each mapping child must carry a non-negative integer type strings[90] and
     * non-blank trimmed text, and keys must be unique. The first error stops the loop, and the
     * method returns null. Example: types 1 and 2 with texts A and B give 0, 1 mapped to A, 2
     * mapped to B, plus the type attribute table; a type of -1 or a second type 1 gives null.
     */
    private SortedMap readMappingTable(Element ele) {
        SortedMap outMap = null;
        TreeMap sortedTable = new TreeMap();
        Hashtable typeAttributes = new Hashtable();

        List mapping_values = null;

        String attrValue = null;
        boolean errorOccured = false;
        Integer newKey = null;
        String contentValue = null;
        Iterator iter = null;
        Element element = null;

        sortedTable.put(new Integer(0), strings[129]);

        mapping_values = ele.getChildren(strings[86]);
        iter = mapping_values.iterator();

        if (mapping_values.isEmpty()) {
            errorOccured = true;
            Log.add(Log.ERROR, strings[88]);
        }

        while (!errorOccured && iter.hasNext()) {
            element = (Element) iter.next();

            attrValue = element.getAttributeValue(strings[90]);
            // Find the mapping attribute if it exsits
            String valueAttributeValue = element.getAttributeValue(strings[6]);
            contentValue = element.getTextTrim();

            // The type attribute holds the non-negative integer key of the mapping
            if ((attrValue != null) && !attrValue.equalsIgnoreCase(strings[89]))
            {
                try {
                    newKey = new Integer(attrValue);
                    if (newKey.intValue() < 0) {
                        errorOccured = true;
                        Log.add(Log.ERROR, strings[132]);
                    }
                } catch (NumberFormatException nfe) {
                    errorOccured = true;
                    Log.add(Log.ERROR, strings[132]);
                }
            }
            else {
                // A missing type, or one equal to strings[89], which readMappingValues handles, is
                // an error here unless it also matches strings[131], in which case the element is
                // skipped.
                if ((attrValue != null) && attrValue.equalsIgnoreCase(strings[131]))
                {
                    continue;
                }
                errorOccured = true;
                Log.add(Log.ERROR, strings[92]);
            }

            // Check the String value of the element for validity
            if (!errorOccured) {
                if ((contentValue == null) || (contentValue.length() == 0)) {
                    errorOccured = true;
                    Log.add(Log.ERROR, strings[91]);
                }
            }

            // Check that the new key value has not been added for an existing element.
            if (!errorOccured) {
                if (sortedTable.containsKey(newKey)) {
                    errorOccured = true;
                    if (newKey.intValue() == 0) {
                        Log.add(Log.ERROR, strings[128]);
                    } else {
                        Log.add(Log.ERROR, strings[130] + newKey.toString());
                    }
                } else {
                    sortedTable.put(newKey, contentValue);

                    // Store any mapping attributes that exist
                    if (valueAttributeValue != null) {
                        // The optional name attribute is kept for each content text and stored in
                        // the result under DataMapper.TYPE_ATTRIBUTES.
                        typeAttributes.put(contentValue, valueAttributeValue);
                    }
                }

            }

            // Set all working variables to a safe value before looping
            attrValue = null;
            newKey = null;
            contentValue = null;

        } // While loop end

        // If no error occurred then build the return map, otherwise return null.
        if (!errorOccured) {
            // Add the attribute values hashtable to the returned sortedTable
            // map
            sortedTable.put(DataMapper.TYPE_ATTRIBUTES, typeAttributes);
            outMap = sortedTable;
        }

        return outMap;
    }

    /**
     * Only children typed strings[89] that carry a non-empty strings[93] attribute and non-blank
     * text contribute; each maps its text to that attribute. An invalid child is skipped, silently
     * if it has another type, because the error flag is reset at the end of each pass. A repeated
     * text is logged and the first value kept. The result is therefore null only when there are no
     * mapping children at all.
     */
    private Map readMappingValues(Element ele) {
        Hashtable inMap = null;
        Hashtable values = new Hashtable();
        Hashtable attributeValues = new Hashtable();

        List mapping_values = null;

        String attrValue = null;
        boolean errorOccured = false;
        String node_value = null;
        String contentValue = null;

        Iterator iter = null;
        Element element = null;

        mapping_values = ele.getChildren(strings[86]);
        iter = mapping_values.iterator();

        if (mapping_values.isEmpty()) {
            errorOccured = true;
            Log.add(Log.ERROR, strings[88]);
        }

        while (iter.hasNext()) {
            element = (Element) iter.next();
            attrValue = element.getAttributeValue(strings[90]);
            // Find the mapping attribute if it exsits
            String valueAttributeValue = element.getAttributeValue(strings[6]);
            contentValue = element.getTextTrim();

            // Check the attribute values of the mapping element for validity
            if (attrValue != null) {
                if (attrValue.equalsIgnoreCase(strings[89]))
                {
                    node_value = element.getAttributeValue(strings[93]);
                    if (node_value == null) {
                        errorOccured = true;
                    } else if (node_value.length() == 0) {
                        errorOccured = true;
                    }
                } else {
                    errorOccured = true;
                }
            } else {
                errorOccured = true;
                Log.add(Log.ERROR, strings[92]);
            }

            // Check the String value of the element for validity
            if (!errorOccured) {
                if ((contentValue == null) || (contentValue.length() == 0)) {
                    errorOccured = true;
                    Log.add(Log.ERROR, strings[91]);
                }
            }

            if (!errorOccured) {
                if (values.containsKey(contentValue)) {
                    Log.add(Log.ERROR, strings[87]);
                } else {
                    values.put(contentValue, node_value);

                    // Store any mapping attributes that exist
                    if (valueAttributeValue != null) {
                        attributeValues.put(contentValue, valueAttributeValue);
                    }
                }
            }

            // Set all working variables to a safe value before looping;
            // an invalid element only skips that element
            attrValue = null;
            node_value = null;
            contentValue = null;
            errorOccured = false;

        }
        // If no error occurred then build the return map, otherwise return
        // null.
        if (!errorOccured) {
            // Add the attribute values hashtable to the returned map
            values.put(DataMapper.TYPE_ATTRIBUTES, attributeValues);
            inMap = values;
        }

        return inMap;

    }

    /**
     * Walks the sorted mapping in key order and writes one mapping element per Integer key, with
     * the key as its type and the mapped text as its content. A name attribute is restored from
     * the TYPE_ATTRIBUTES table when one was recorded for that text, so that table must be present
     * in the mapping. No elements of the strings[89] type are produced here.
     */
    private void writeMappingElements(Element mapper_element, APADataMapper mapper) {
        SortedMap sortedMap = mapper.getMapping();
        Map attrMap = (Map) sortedMap.get(DataMapper.TYPE_ATTRIBUTES);

        Set keys = sortedMap.keySet();
        Iterator iter = keys.iterator();
        Integer key = null;
        Element tmpElement = null;

        while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj instanceof Integer) {
                key = (Integer) obj;
                if (key.equals(DataMapper.TYPE_ATTRIBUTES))
                    continue;

                tmpElement = new Element(strings[86]);
                tmpElement.setAttribute(strings[90], key.toString());
                tmpElement.setText((String) sortedMap.get(key));

                // Add the attributeValues back in to the element
                if (attrMap.containsKey(sortedMap.get(key))) {
                    tmpElement.setAttribute(strings[6], (String) attrMap.get(sortedMap.get(key)));
                }

                mapper_element.addContent(tmpElement);
                tmpElement = null;
            }
        }
    }

    /*
     * Will add runtime attribute to configuration root.
     */
    private void setRuntimeAttribute() {
        // Tags the root with runtimeName under strings[137]; the command-line constructor calls
        // it.
        __document.getRootElement().setAttribute(strings[137], runtimeName);
    }

    /**
     * Only the subclass attribute is normalized, through APXMLObject.getNormalizedMethodSubclass,
     * so callers must already pass subClass in that form. Null matches only an absent value.
     * Returns the first match in document order, or null.
     */
    private Element findActionElement(Element apAgentClient, String method, String subClass) {
        Element scriptElement = null;
        String methodAttr = "";
        String subclassAttr = "";

        List scripts = apAgentClient.getChildren(strings[49]);
        Iterator iter = scripts.iterator();
        while (iter.hasNext()) {
            scriptElement = (Element) iter.next();

            methodAttr = scriptElement.getAttributeValue(strings[2]);

            // Now we have to do a bit more normalization:
            subclassAttr = scriptElement.getAttributeValue(strings[10]);
            subclassAttr = APXMLObject.getNormalizedMethodSubclass(subclassAttr);

            if (equalsOptional(method, methodAttr) && equalsOptional(subClass, subclassAttr)) {
                break;
            }

            scriptElement = null;
        }

        return scriptElement;
    }

    /**
     * Case-insensitive equality that treats two nulls as equal and a single null as different.
     */
    private boolean equalsOptional(String ref, String value) {
        boolean equals = false;

        if ((ref == null) && (value == null)) {
            equals = true;
        }

        if ((ref != null) && (value != null)) {
            equals = ref.equalsIgnoreCase(value);
        }

        return equals;
    }

    /**
     * Returns the first response action whose method matches ignoring case; a null methodName
     * never matches.
     */
    private Element findResponseElement(Element apAgentClient, String methodName) {
        Element scriptElement = null;

        String methodAttr = null;

        List scripts = apAgentClient.getChildren(strings[1]);
        if (scripts != null) {
            Iterator iter = scripts.iterator();
            while (iter.hasNext() && (scriptElement == null)) {
                Element ele = (Element) iter.next();
                methodAttr = ele.getAttributeValue(strings[2]);
                if (methodAttr.equalsIgnoreCase(methodName))
                {
                    scriptElement = ele;
                }
            }
        }

        return scriptElement;
    }

    /**
     * Writes the value into the shared port attribute strings[24], creating the child when absent,
     * with no range check.
     */
    private void setIntegerChild(Element parent, String childName, int newValue) {
        Element tmpChild = null;
        tmpChild = parent.getChild(childName);

        if (tmpChild == null) {
            tmpChild = new Element(childName);
            parent.addContent(tmpChild);
        }

        tmpChild.setAttribute(strings[24], Integer.toString(newValue));
    }

    /**
     * Returns -1 for every problem, so callers can rely on a range check. A missing child is noted
     * only in debug mode and not under commandLineConfig; a missing attribute, or a value outside
     * 1 to 0xffff or not numeric, is logged as an error. Example: 0 gives -1, and 65535 is
     * returned.
     */
    private int getIntegerChild(Element parent, String childName) {
        int returnValue = -1;
        Element tmpChild = null;
        String tmpValue = null;

        tmpChild = parent.getChild(childName);

        if (tmpChild != null) {
            tmpValue = tmpChild.getAttributeValue(strings[24]);
            if (tmpValue != null) {
                try {
                    returnValue = Integer.parseInt(tmpValue);
                    if ((returnValue <= 0) || (returnValue > 0xffff)) {
                        Log.add(Log.ERROR, strings[52] + childName + strings[53]);
                        returnValue = -1;
                    }
                } catch (NumberFormatException nfe) {
                    Log.add(Log.ERROR, strings[52] + childName + strings[53]);
                    returnValue = -1;
                }
            } else {
                Log.add(Log.ERROR, "" + childName + strings[51]);
            }
        } else {
            if (!commandLineConfig) {
                if (debug) {
                    Log.add(Log.NOTICE, "" + childName + strings[54]);
                }
            }
        }

        return returnValue;
    }

    /**
     * @return String containing the systems localhost address, or a generated one if it cannot be determined
     */
    private synchronized String getLocalAddress() {
        // The address is looked up once and cached; the method is synchronized so that concurrent
        // first calls do not race. When the local host cannot be resolved, a generator class named
        // by strings[85] is loaded by reflection, with java.util.Random used if that fails, and
        // seeded with the current time. The address then becomes strings[84] followed by the hex
        // form of one random long; for example, a long of -1 gives ffffffffffffffff.
        Random random = null;

        if (agentAddress == null) {
            try {
                agentAddress = InetAddress.getLocalHost().getHostAddress();
            } catch (UnknownHostException uhe) {
                // No host address, make one up
                try {
                    random = (Random) Class.forName(strings[85]).newInstance();
                } catch (ClassNotFoundException cnfe) {
                    random = new Random();
                } catch (InstantiationException ie) {
                    random = new Random();
                } catch (IllegalAccessException iae) {
                    random = new Random();
                }

                random.setSeed(System.currentTimeMillis());
                agentAddress = strings[84] +
                        Long.toHexString(random.nextLong());
            }
        }

        return agentAddress;
    }

    /**
     * Each known option may appear once, and a repeat ends parsing with false. Option strings[32]
     * takes the next argument as the configuration file; a missing argument, or one starting with
     * strings[37], is rejected. The version and help options print and exit with 0, and any
     * unknown argument prints usage and exits with 1. After the loop, commandLineConfig combined
     * with an alternate file is invalid. Example: two strings[33] arguments log strings[28] and
     * return false.
     */
    private boolean parseArguments(String[] args) {
        // These flags make sure each option is given only once.

        boolean c_valid = true;
        boolean f_option = false;
        boolean cl_option = false;
        boolean v_option = false;
        boolean d_option = false;

        for (int i = 0; i < args.length; i++) {
            if (args[i].equalsIgnoreCase(strings[32]))
            {
                // Advances past the option so the loop resumes after its value; altConfigFile is
                // set even when that value is then rejected.
                i++;
                altConfigFile = true;
                if (i >= args.length) {
                    Log.console(strings[41]);
                    c_valid = false;
                    break;
                }
                if (!f_option) {
                    if (args[i].startsWith(strings[37]))
                    {
                        Log.console(strings[27]);
                        c_valid = false;
                        break;
                    }

                    file = args[i];
                    f_option = true;
                } else {
                    Log.console(strings[29]);
                    c_valid = false;
                    break;
                }
            } else if (args[i].equalsIgnoreCase(strings[36]))
            {
                if (!cl_option) {
                    clearLocks = true;
                    cl_option = true;
                } else {
                    Log.console(strings[39]);
                    c_valid = false;
                    break;
                }
            } else if (args[i].equalsIgnoreCase(strings[33]))
            {
                if (!v_option) {
                    verbose = true;
                    v_option = true;
                } else {
                    Log.console(strings[28]);
                    c_valid = false;
                    break;
                }
            } else if (args[i].equalsIgnoreCase(strings[40]))
            {
                if (!d_option) {
                    debug = true;
                    d_option = true;
                    // Log.setDebug is called as soon as the option is seen, not after parsing
                    // finishes.
                    Log.setDebug(debug);
                } else {
                    Log.console(strings[31]);
                    c_valid = false;
                    break;
                }
            } else if (args[i].equalsIgnoreCase(strings[30]))
            {
                printVersionInfo();
                System.exit(0);
            } else if (args[i].equalsIgnoreCase(strings[26]))
            {
                printUsage();
                System.exit(0);
            } else {
                Log.console(strings[38]);
                printUsage();
                System.exit(1);
            }
        }

        if (commandLineConfig && altConfigFile) {
            Log.console(strings[35]);
            c_valid = false;
        }

        if (commandLineConfig && c_valid) // Command line configuration
        // indication
        {
            // Points file at the same default path that the no-argument constructor uses, built
            // from the inherited __home and __file_separator fields.
            file = __home + __file_separator + strings[34] + __file_separator + strings[25];
        }

        return c_valid;
    }

    /**
     * Writes the usage text to standard output, including the default file name joined with
     * __file_separator, and flushes it.
     */
    private void printUsage() {
        System.out.println(strings[57]);
        System.out.println();
        System.out.println(strings[65]);
        System.out.println();
        System.out.println(strings[60]);
        System.out.println(strings[56]);
        System.out.println(strings[64] + __file_separator + strings[25] +
                strings[58]);
        System.out.println();
        System.out.println(strings[61]);
        System.out.println();
        System.out.println(strings[63]);
        System.out.println(strings[66]);
        System.out.println();
        System.out.println(strings[62]);
        System.out.println();
        System.out.println(strings[59]);
        System.out.println(strings[55]);

        System.out.println();
        System.out.flush();
    }

    /**
     * buildVersion(false) rethrows any failure, which lands in the catch and prints only the two
     * closing lines; without a failure, those lines print only while the external status check is
     * clear.
     */
    private void printVersionInfo() {
        try {
            System.out.println(strings[110] + buildVersion(false));
            StringBuffer tmp = new StringBuffer(128);
            tmp.append(strings[101]);
            tmp.append(System.getProperty(strings[105]));
            tmp.append(strings[109]);
            tmp.append(System.getProperty(strings[103]));
            tmp.append("");
            System.out.println(tmp.toString());
            tmp.setLength(0);
            tmp.append(strings[111]);
            tmp.append(System.getProperty(strings[112]));
            tmp.append(strings[109]);
            tmp.append(System.getProperty(strings[102]));
            tmp.append('/');
            tmp.append(System.getProperty(strings[104]));
            tmp.append(')');
            System.out.println(tmp.toString());
            System.out.println();
            System.out.println(strings[100]);
            System.out.println(strings[107]);

            if (!ObfuscateStatus.isObfuscated()) {
                System.out.println(strings[106]);
                System.out.println(strings[108]);
            }
        } catch (Exception e) {
            System.out.println(strings[106]);
            System.out.println(strings[108]);
        }
        System.out.flush();
    }

    /**
     * Method to retrieve the global configuration.
     * 
     * @return APAConfiguration The APAConfiguration configuration object.
     */
    public static APAConfiguration getGlobalConfiguration() {
        return globalConfiguration;
    }

    /**
     * Method to set the global configuration.
     * 
     * @param configuration APAConfiguration The new APAConfiguration to set for the global configuration.
     */
    public static void setGlobalConfiguration(APAConfiguration configuration) {
        // Replaces the shared instance without synchronization, so it must be set before other
        // threads read it.
        globalConfiguration = configuration;
    }

    /**
     * Returns the live table; the next loadModuleDefinitions replaces it rather than clearing it.
     */
    public Hashtable getModuleDefinitions() {
        return moduleDefinitions;
    }

    /**
     * Module definitions are reloaded first because getClientIds registers modules through
     * collectModuleElements, which filters by those definitions. getClientIds skips clients
     * already cached, so only newly seen clients are registered against the reloaded definitions.
     */
    public void refresh() {
        loadModuleDefinitions();
        getClientIds();
    }

    /**
     * JDOM returns a live list, so changes made through it alter the document.
     */
    public List getServerElements() {
        return __document.getRootElement().getChildren(strings[79]);
    }

    /**
     * Expects type, host and port in values[0] through values[2] and always appends, so one type
     * can end up with several entries, of which findServerElement sees only the first.
     */
    public void addServer(String[] values) {
        Element server = new Element(strings[79]);
        server.setAttribute(strings[6], values[0]);
        server.setAttribute(strings[83], values[1]);
        server.setAttribute(strings[24], values[2]);
        __document.getRootElement().addContent(server);
    }

    /**
     * Removes only the first entry of that type; breaking right away also avoids walking on over
     * the live list that was just changed.
     */
    public void removeServerByType(String type) {
        List servers = __document.getRootElement().getChildren(strings[79]);
        for (int i = 0; i < servers.size(); i++) {
            Element server = (Element) servers.get(i);
            if (server.getAttributeValue(strings[6]).equalsIgnoreCase(type))
            {
                __document.getRootElement().removeContent(server);
                break;
            }
        }
    }

    /**
     * Delegates to the per-client lists that registerModuleConfigurations fills.
     */
    public ModuleConfiguration getModuleConfiguration(String moduleName, String agentClient, String scriptLanguage,
            String moduleDirection, String scriptFormat) {
        return moduleConfigurations.getModuleConfiguration(moduleName, agentClient, scriptLanguage, moduleDirection,
                scriptFormat);
    }

    public List getModules(String agentClient) {
        return moduleConfigurations.getModuleConfigurationList(agentClient);
    }

    /**
     * The direction argument is the element name of the action children to search, and an unknown
     * client does nothing. With create set, the first action that matches method and subclass
     * loses its module child. Without create, the match gets a default module child through
     * ensureModuleChild, or, if nothing matches, a new action with its module is appended. A
     * matching action without a script name receives scriptName. Afterwards the client is saved
     * and its modules are registered again.
     */
    public void createOrUpdateModuleForAgentClient(boolean create, String clientId, String direction,
            String scriptName, String method, String classId) throws ScriptElementExistedException {
        Element apAgentClient = getAgentClientElement(clientId);
        Element moduleElement = null;
        List matchingChildren = null;
        LinkedList toRemove = new LinkedList();

        if (apAgentClient == null) {
            return;
        }

        matchingChildren = apAgentClient.getChildren(direction);

        // Without create and with no existing children, the loop is skipped and a new action is
        // added directly.
        if ((create) || (matchingChildren.size() != 0)) {
            Element element = null;
            String tmpMethod = null;
            String tmpClass = null;
            String tmpScriptName = null;
            boolean found = false;
            Iterator iter = matchingChildren.listIterator();
            while (iter.hasNext() && (!found)) {
                element = (Element) iter.next();
                tmpMethod = element.getAttributeValue(strings[2]);
                tmpClass = element.getAttributeValue(strings[10]);
                tmpScriptName = element.getAttributeValue(strings[82]);

                if (matchesOptional(tmpMethod, method) && matchesOptional(tmpClass, classId)) {
                    found = true;
                    if (tmpScriptName == null) {
                        element.setAttribute(strings[82], scriptName);
                    }

                    if (create) {
                        if (element.getChild(strings[22]) != null) {
                            toRemove.add(element.getChild(strings[22]));
                        }
                    } else {
                        try {
                            // Rethrown with the client, direction, method and subclass, so the
                            // caller learns which action already holds a script.
                            moduleElement = ensureModuleChild(element);
                        } catch (ScriptElementExistedException seee) {
                            throw new ScriptElementExistedException(clientId, direction, method, classId);
                        }
                    }
                }
            }

            // Removal waits until the scan has finished, so the document changes only after the
            // matching action has been chosen.
            removeElements(toRemove);
            // Saves the owning file and re-runs getClientIds before any new action is added below;
            // addModuleElement saves again after appending.
            updateAgentClientFile(clientId);

            if ((!create) && (moduleElement == null)) {
                moduleElement = addModuleElement(clientId, apAgentClient, direction, scriptName, method, classId);
            }
        } else {
            moduleElement = addModuleElement(clientId, apAgentClient, direction, scriptName, method, classId);
        }

        // The cache value decides which handler owns the element: this object for an inline
        // client, and the integration configuration otherwise.
        Object tmpObj = agentClientCache.get(clientId.trim().toLowerCase());
        if (tmpObj instanceof Element) {
            registerModuleConfigurations(clientId, apAgentClient, this);
        } else {
            registerModuleConfigurations(clientId, apAgentClient, (APAIntegrationConfiguration) tmpObj);
        }
    }

    /**
     * Each element must still have an Element parent, through which it is removed.
     */
    private void removeElements(LinkedList toRemove) {
        Element element = null;
        Element parent = null;

        for (int i = 0; i < toRemove.size(); i++) {
            element = (Element) toRemove.get(i);
            parent = (Element) element.getParent();
            parent.removeContent(element);
        }
    }

    /**
     * Same rule as equalsOptional: nulls match only each other, and other values match ignoring
     * case.
     */
    private boolean matchesOptional(String refValue, String tmpValue) {
        boolean match = false;
        if (refValue == null) {
            if (tmpValue == null) {
                match = true;
            }
            return match;
        }

        if ((tmpValue != null) && refValue.equalsIgnoreCase(tmpValue)) {
            match = true;
        }

        return match;
    }

    /**
     * Throws ScriptElementExistedException for an action that already has a strings[80] script
     * child; this is checked before the module. Otherwise it returns the existing module child, or
     * attaches a new one named defaultModuleName with a strings[119] child that holds an empty
     * strings[120] element. That name is the one collectModuleElements accepts without a
     * definition.
     */
    private Element ensureModuleChild(Element actionElement) throws ScriptElementExistedException {
        Element moduleElement = actionElement.getChild(strings[22]);
        if (actionElement.getChild(strings[80]) != null)
        {
            throw new ScriptElementExistedException();
        }

        if (moduleElement == null) {
            moduleElement = new Element(strings[22]);
            moduleElement.setAttribute(strings[6], defaultModuleName);
            Element moduleFoundationElement = new Element(strings[119]);
            Element classNameElement = new Element(strings[120]);
            moduleElement.addContent(moduleFoundationElement);
            moduleFoundationElement.addContent(classNameElement);
            actionElement.addContent(moduleElement);
        }

        return moduleElement;
    }

    private void removeModuleChild(Element apAgentClient) {
        Element moduleElement = apAgentClient.getChild(strings[22]);
        if (moduleElement != null) {
            apAgentClient.removeContent(moduleElement);
        }
    }

    /**
     * The module child is built on the detached new element before it is appended, and the
     * client's file is saved right after. A fresh element has no script child, so
     * ensureModuleChild does not throw here.
     */
    private Element addModuleElement(String clientId, Element apAgentClient, String direction, String scriptName,
            String method, String classId) throws ScriptElementExistedException {
        Element newActionElement = new Element(direction);
        newActionElement.setAttribute(strings[82], scriptName);
        newActionElement.setAttribute(strings[2], method);
        if (classId != null) {
            newActionElement.setAttribute(strings[10], classId);
        }

        Element moduleElement = ensureModuleChild(newActionElement);

        apAgentClient.addContent(newActionElement);
        updateAgentClientFile(clientId);

        return moduleElement;
    }

    /**
     * Writes the configuration holding the given agent client and reloads the client ids.
     * 
     * @return true if the client has its own integration configuration.
     */
    public boolean updateAgentClientFile(String agentClientId) {
        // Returns false for an unknown id and for an inline client, and true for a client with its
        // own file even when writing that file fails, which is only logged. A failed save of the
        // main configuration returns false before the cache is refreshed; otherwise getClientIds
        // runs at the end to pick up newly added clients.
        APAIntegrationConfiguration iConfig = null;
        boolean returnValue = false;

        Object tmpObj = agentClientCache.get(agentClientId.trim().toLowerCase());
        if (tmpObj == null) {
            return returnValue;
        }

        if (tmpObj instanceof Element) {
            try {
                saveConfigurationFile(getFile());
            } catch (IOException ioe) {
                return false;
            }
        }

        if (tmpObj instanceof APAIntegrationConfiguration) {
            iConfig = (APAIntegrationConfiguration) tmpObj;
            try {
                iConfig.writeToDefaultFile();
            } catch (IOException ioe) {
                Log.add(Log.ERROR, strings[3] + agentClientId + strings[4]);
            }
            returnValue = true;
        } else {
            returnValue = false;
        }

        getClientIds();

        return returnValue;
    }

    /**
     * Returns the characters of key, XOR-ing the single character with 0x12 only when key has
     * length one; any other length comes back unchanged. The array is new from toCharArray, so
     * fromScrambledChars may change it in place.
     */
    private static char[] toScrambledChars(String key) {
        char[] scrambled = key.toCharArray();
        if (scrambled.length == 1) {
            scrambled[0] ^= 0x12;
        }
        return scrambled;
    }

    /**
     * XORs each character in place with a key chosen by its position modulo 5 from the five
     * constants below, so positions 0 and 5 share a key. The result is then interned, so each name
     * exists once in the string pool.
     */
    private static String fromScrambledChars(char[] scrambled) {
        int len = scrambled.length;
        for (int i = 0; i < len; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 0x0C;
                break;
            case 1:
                key = 0x42;
                break;
            case 2:
                key = 0x41;
                break;
            case 3:
                key = 0x25;
                break;
            default:
                key = 0x12;
                break;
            }
            scrambled[i] ^= (char) key;
        }
        return new String(scrambled).intern();
    }
}
