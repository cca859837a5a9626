package com.mitebex.javaclient.module.xml;

import com.mitebex.foundation.xml.JDOMHandler;

import org.jdom.Element;

/**
 * A module registered for an agent client: the module element found below
 * one of the client's action elements, known by the module's name, the
 * client, the script language and format, and the direction (the name of the
 * action element holding it).
 */
public class ModuleConfiguration {
    // The names of the module's name, language and format attributes, hidden
    // in APAConfiguration like the other names of its documents, so blank.
    private static final String nameAttributeName = "";
    private static final String languageAttributeName = "";
    private static final String formatAttributeName = "";

    private String moduleName;
    private String language;
    private String direction;
    private String format;

    /**
     * Reads a module registered for an agent client.
     *
     * @param module The module element.
     * @param agentClient The id of the agent client; the set registers the module under it.
     * @param apAgentClient The agent client element holding the module; not needed to know the module.
     * @param handler The document holding the client; not needed to know the module.
     */
    public ModuleConfiguration(Element module, String agentClient, Element apAgentClient, JDOMHandler handler) {
        this.moduleName = module.getAttributeValue(nameAttributeName);
        this.language = module.getAttributeValue(languageAttributeName);
        this.format = module.getAttributeValue(formatAttributeName);
        Element parent = module.getParentElement();
        this.direction = (parent == null) ? null : parent.getName();
    }

    /**
     * Tells whether this module is the one asked for: each value is null
     * where this module's is, or equals it ignoring case.
     */
    boolean matches(String moduleName, String language, String direction, String format) {
        return equalsOptional(moduleName, this.moduleName) && equalsOptional(language, this.language)
                && equalsOptional(direction, this.direction) && equalsOptional(format, this.format);
    }

    private static boolean equalsOptional(String ref, String value) {
        return (ref == null) ? (value == null) : ref.equalsIgnoreCase(value);
    }
}
