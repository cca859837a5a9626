package com.mitebex.javaclient.xml;

import com.mitebex.foundation.xml.APXMLConstantsInterface;
import com.mitebex.foundation.xml.JDOMHandler;

import java.io.File;
import java.io.IOException;

import org.jdom.Element;

/**
 * The runtime file of the agent: the ports it runs on where they differ from
 * the default ones. Written when there are any, removed when there are none.
 */
public class APARuntime extends JDOMHandler {

    /**
     * Creates an empty runtime document for the given file.
     *
     * @param fileName The runtime file.
     */
    public APARuntime(String fileName) {
        super(APXMLConstantsInterface.ELEMENT_CONFIG);
        file = fileName;
    }

    /**
     * Adds an element (a port setting) to the runtime document.
     *
     * @param element The element to add.
     */
    public void addElement(Element element) {
        __document.getRootElement().addContent(element);
    }

    /**
     * Writes the runtime document to its file.
     *
     * @throws IOException The file could not be written.
     */
    public void writeDocument() throws IOException {
        writeDocument(file);
    }

    /**
     * Removes the runtime file, if there is one.
     */
    public void removeDocument() {
        new File(file).delete();
    }
}
