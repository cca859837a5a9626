package com.mitebex.javaclient.xml;

import com.mitebex.javaclient.servlet.handler.exceptions.ConfigurationFileExistsException;

import java.io.File;
import java.io.IOException;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * The configuration of one agent client kept in a file of its own (an
 * integration): the agent client element is the root of the document.
 * The agent's configuration refers to the file by its path relative to the
 * configuration directory; such files live in the directory
 * <code>integrationDirName</code> there.
 */
public class APAIntegrationConfiguration extends APAAbstractConfiguration {

    /**
     * Name of the directory, in the configuration directory, that holds the
     * integration files.
     */
    public static String integrationDirName = "integration";

    /**
     * Reads an integration from its file.
     *
     * @param fileName The integration file.
     * @param dtdValidation true to validate the file while parsing it.
     * @throws IOException The file could not be read.
     * @throws JDOMException The file is not well-formed (or not valid).
     */
    public APAIntegrationConfiguration(String fileName, boolean dtdValidation) throws IOException, JDOMException {
        super(fileName, dtdValidation);
    }

    /**
     * Creates an integration, not yet written to a file, holding an agent
     * client element.
     *
     * @param apAgentClient The agent client element.
     */
    public APAIntegrationConfiguration(Element apAgentClient) throws JDOMException {
        super(apAgentClient);
    }

    /**
     * Returns the absolute path of the directory that holds the integration
     * files: <code>integrationDirName</code> in the configuration directory
     * below the home directory.
     *
     * @return The directory path.
     */
    public static String getDefaulAbsolutetInegrationDirPath() {
        return findHome() + loadFileSeparator() + DEFAULT_CONFIG_PATH + loadFileSeparator() + integrationDirName;
    }

    /**
     * @return The agent client element, the root of this integration.
     */
    public Element getAPAgentClient() {
        return __document.getRootElement();
    }

    /**
     * Sets the file this integration is kept in.
     *
     * @param fileName The integration file.
     */
    public void setFile(String fileName) {
        file = fileName;
    }

    /**
     * Writes this integration to a new file.
     *
     * @param fileName The file to write.
     * @throws ConfigurationFileExistsException The file exists already; it is left as it is.
     * @throws IOException The file could not be written.
     */
    public void writeToFile(String fileName) throws IOException, ConfigurationFileExistsException {
        if (new File(fileName).exists()) {
            throw new ConfigurationFileExistsException(fileName);
        }
        writeDocument(fileName);
    }

    /**
     * Writes this integration to the file it is kept in.
     *
     * @throws IOException The file could not be written.
     */
    public void writeToDefaultFile() throws IOException {
        writeDocument(getFile());
    }
}
