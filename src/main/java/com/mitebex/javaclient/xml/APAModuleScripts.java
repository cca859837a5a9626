package com.mitebex.javaclient.xml;

import com.mitebex.javaclient.util.APAScriptObject;

import java.io.IOException;
import java.util.Iterator;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * The input and response action scripts of a module, read from the module's
 * script file: action elements below the root, each holding its script
 * inline.
 */
public class APAModuleScripts extends APAAbstractScript {
    // The names of the input and response action elements, hidden in
    // APAConfiguration like the other names of its documents, so blank.
    private static final String inputActionElementName = "";
    private static final String responseActionElementName = "";

    /**
     * Reads the scripts of a module.
     *
     * @param fileName The module's script file.
     * @throws IOException The file could not be read.
     * @throws JDOMException The file is not well-formed XML.
     */
    public APAModuleScripts(String fileName) throws IOException, JDOMException {
        super(fileName, false);
    }

    /**
     * Returns the input action script of the given name, method and subclass.
     *
     * @return The script, or null if the module has none such.
     */
    public APAScriptObject getInputActionScript(String name, String method, String subclass) {
        return findScript(inputActionElementName, name, method, subclass);
    }

    /**
     * Returns the response action script of the given name, method and subclass.
     *
     * @return The script, or null if the module has none such.
     */
    public APAScriptObject getResponseActionScript(String name, String method, String subclass) {
        return findScript(responseActionElementName, name, method, subclass);
    }

    private APAScriptObject findScript(String elementName, String name, String method, String subclass) {
        Iterator iter = getRootChildren(elementName).iterator();
        while (iter.hasNext()) {
            Element action = (Element) iter.next();
            if (equalsOptional(name, getActionName(action)) && equalsOptional(method, getActionMethod(action))
                    && equalsOptional(subclass, getActionSubclass(action))) {
                return actionElement2ScriptObject(getFile(), action);
            }
        }

        return null;
    }

    // Both null, or equal ignoring case.
    private static boolean equalsOptional(String ref, String value) {
        return (ref == null) ? (value == null) : ref.equalsIgnoreCase(value);
    }
}
