package com.mitebex.foundation.swing;

import com.mitebex.foundation.util.logmanager.Log;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * This <code>InputVerifier</code> may be associated to a source that expects user input of
 * type <code>Integer</code> within a range of 1 and 65535. Shall the user input an invalid
 * entry, the <code>verify</code> method will replace the entry with the default value
 * provided in the constructor.
 *
 */
public class PortInputVerifier
        extends InputVerifier
{
    private static final int PRIVILEGED_PORT_LIMIT = 1024; // lowest internet listening port not requiring administrative credentials
    private static final int MAX_PORT = 65535;             // highest valid port number the system can listen on

    private int defaultPort = 0;

    // Shared flag; when non-zero, constructing a verifier toggles Log.traceEnabled
    public static int traceMode;

    /**
     * Constructor.
     *
     * @param defaultPort   the port number restored when the entered value is invalid
     */
    public PortInputVerifier(int defaultPort)
    {
        int mode = PortInputVerifier.traceMode;
        this.defaultPort = defaultPort;
        if (mode != 0)
        {
            Log.traceEnabled = !Log.traceEnabled;
        }
    }

    @Override
    public boolean verify(JComponent input)
    {
        boolean result = true;
        int port = this.defaultPort;

        try
        {
            port = Integer.valueOf(((JTextField)input).getText()).intValue();
            if (0 >= port  ||  port > MAX_PORT)
            {
                result = false;

            }
        }
        catch(NumberFormatException nfe)        // wrong port number entered by user
        {
            result = false;
        }

        if(!result)    // invalid port: reset to default value
        {
            ((JTextField)input).setText(Integer.toString(this.defaultPort));
        }
        return(result);
    }

} /// :~ PortInputVerifier
