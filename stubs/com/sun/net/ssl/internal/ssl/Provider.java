/*
 * Stand-in for com.sun.net.ssl.internal.ssl.Provider, the old name of the
 * JDK's own JSSE provider, which the JDK no longer ships. This class stands
 * for the JSSE provider the JDK has installed: it carries the same provider
 * name, so Security.addProvider(new Provider()) finds that provider already
 * present, adds nothing and leaves TLS to the JDK.
 */
package com.sun.net.ssl.internal.ssl;

public final class Provider extends java.security.Provider
{

    private static final long serialVersionUID = 1L;

    public Provider()
    {
        super("SunJSSE", System.getProperty("java.specification.version"),
                "Stands for the JDK's installed JSSE provider");
    }

}
