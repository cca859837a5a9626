package com.mitebex.javaclient.util;

/**
 * An input or response action script of an agent client: the AP XML method
 * and subclass it is run for, whether it consumes the message, and the
 * script with its language.
 */
public class APAScriptObject {
    private String name;
    private String method;
    private String subclass;
    private boolean consume;
    private String language;
    private String script;

    /**
     * @param name The name of the action.
     * @param method The AP XML method the action is run for.
     * @param subclass The AP XML method subclass the action is run for, or null.
     * @param consume true if the action consumes the message.
     * @param language The language of the script.
     * @param script The script.
     */
    public APAScriptObject(String name, String method, String subclass, boolean consume, String language,
            String script) {
        this.name = name;
        this.method = method;
        this.subclass = subclass;
        this.consume = consume;
        this.language = language;
        this.script = script;
    }

    public String getName() {
        return name;
    }

    public String getMethod() {
        return method;
    }

    public String getSubclass() {
        return subclass;
    }

    public boolean isConsume() {
        return consume;
    }

    public String getLanguage() {
        return language;
    }

    public String getScript() {
        return script;
    }
}
