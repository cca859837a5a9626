package com.mitebex.javaclient.xml;

import com.mitebex.foundation.xml.JDOMHandler;
import com.mitebex.javaclient.util.APAScriptObject;

import java.io.IOException;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Base of the XML documents that hold action scripts: the agent's
 * configuration, an agent client's integration configuration and a module's
 * script file. Reads the name, method, subclass, consume flag and inline
 * script of an input or response action element.
 */
public abstract class APAAbstractScript extends JDOMHandler {
    // The names of an action's attributes and of its script element and the
    // script's language attribute. They are the names APAConfiguration writes
    // under its hidden strings, so they are blank here as well.
    private static final String nameAttributeName = "";
    private static final String methodAttributeName = "";
    private static final String subclassAttributeName = "";
    private static final String consumeAttributeName = "";
    private static final String scriptElementName = "";
    private static final String languageAttributeName = "";

    /**
     * Reads the document from a file.
     *
     * @param fileName The file to read.
     * @param dtdValidation true to validate the file while parsing it.
     */
    public APAAbstractScript(String fileName, boolean dtdValidation) throws IOException, JDOMException {
        super(fileName, dtdValidation);
    }

    /**
     * Creates a new document whose root element bears the given name.
     *
     * @param rootName The name of the root element.
     */
    public APAAbstractScript(String rootName) {
        super(rootName);
    }

    /**
     * Creates a document with the given element as its root.
     *
     * @param element The root element.
     */
    public APAAbstractScript(Element element) {
        super(element);
    }

    /**
     * @param action An input or response action element.
     * @return The name of the action, or null.
     */
    protected String getActionName(Element action) {
        return action.getAttributeValue(nameAttributeName);
    }

    /**
     * @param action An input or response action element.
     * @return The AP XML method the action is run for, or null.
     */
    protected String getActionMethod(Element action) {
        return action.getAttributeValue(methodAttributeName);
    }

    /**
     * @param action An input or response action element.
     * @return The AP XML method subclass the action is run for, or null.
     */
    protected String getActionSubclass(Element action) {
        return action.getAttributeValue(subclassAttributeName);
    }

    /**
     * @param action An input or response action element.
     * @return true if the action consumes the message it is run for.
     */
    protected boolean getActionConsume(Element action) {
        return Boolean.valueOf(action.getAttributeValue(consumeAttributeName)).booleanValue();
    }

    /**
     * @param script The script element of an action, or null.
     * @return The language the script is written in, or null.
     */
    protected String getScriptLanguage(Element script) {
        return (script == null) ? null : script.getAttributeValue(languageAttributeName);
    }

    /**
     * Returns the script held inline by an action element.
     *
     * @param clientId The agent client the action belongs to.
     * @param action An input or response action element.
     * @return The action's script, or null if the action holds no script element.
     */
    protected APAScriptObject actionElement2ScriptObject(String clientId, Element action) {
        Element script = action.getChild(scriptElementName);
        if (script == null) {
            return null;
        }

        return new APAScriptObject(getActionName(action), getActionMethod(action), getActionSubclass(action),
                getActionConsume(action), getScriptLanguage(script), script.getText());
    }
}
