package com.mitebex.foundation.network.security;

/**
 * <p>The TLS/SSL settings of a secured socket session.
 * <p>With a certificate the session uses the JDK's TLS, checking the peer
 * against the trust store that the standard javax.net.ssl.* system properties
 * name; without one the session restricts itself to its own cipher suites.
 */
public class TSLSSLConfiguration
{

    private boolean certificate;

    /**
     * @param useCertificate true if the peer is authenticated by its certificate
     */
    public TSLSSLConfiguration(boolean useCertificate)
    {
        this.certificate = useCertificate;
    }

    /**
     * @return true if the peer is authenticated by its certificate
     */
    public boolean useCertificate()
    {
        return certificate;
    }

}
