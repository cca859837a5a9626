package com.mitebex.foundation.util;

import com.mitebex.foundation.util.logmanager.Log;

/**
 * This is a utility class to provide the ability to handle fatal exceptions.  The handling
 * is user definable by registering a handler.
 *
 */
public final class Fatal
{
    static private FatalHandlerInterface handler = null;
    static
    {
        String[] decoded = new String[3];
        int assertCount = 0;
        char[] texts = "".toCharArray();
        int textsPos = 0;
        int textsLen = texts.length;
        boolean textsCond = textsLen > 0;
        while(textsCond)
        {
            texts[textsPos] =
                (char)(texts[textsPos] ^
                        ((textsPos % 5) == 0 ? 69 : (textsPos % 5) == 1 ? 43 : (textsPos % 5)
                        == 2 ? 17 : (textsPos % 5) == 3 ? 121 : 90));
            textsPos++;
            textsCond = textsLen > textsPos;
        }
        decoded[assertCount] = new String(texts).intern();
        assertCount++;
        texts = "".toCharArray();
        textsPos = 0;
        textsLen = texts.length;
        textsCond = textsLen > 0;
        while(textsCond)
        {
            texts[textsPos] =
                (char)(texts[textsPos] ^
                        ((textsPos % 5) == 0 ? 69 : (textsPos % 5) == 1 ? 43 : (textsPos % 5)
                        == 2 ? 17 : (textsPos % 5) == 3 ? 121 : 90));
            textsPos++;
            textsCond = textsLen > textsPos;
        }
        decoded[assertCount] = new String(texts).intern();
        assertCount++;
        texts = "".toCharArray();
        textsPos = 0;
        textsLen = texts.length;
        textsCond = textsLen > 0;
        while(textsCond)
        {
            texts[textsPos] =
                (char)(texts[textsPos] ^
                        ((textsPos % 5) == 0 ? 69 : (textsPos % 5) == 1 ? 43 : (textsPos % 5)
                        == 2 ? 17 : (textsPos % 5) == 3 ? 121 : 90));
            textsPos++;
            textsCond = textsLen > textsPos;
        }
        decoded[assertCount] = new String(texts).intern();
        messages = decoded;
    }
    static private String[] messages;

    /**
     * This allows the system to inform whoever the specific fatal handler is that a fatal
     * exception has occured. If no fatal handler is present an error message is written
     * to the standard logmanager and the default system console.
     *
     * @param e the exception that occured.
     *
     * @param message  message from the event.
     */
    static public void exception(Exception e, String message)
    {
        if (null != handler)
        {
            handler.fatalException(e, message);
        }
        else
        {
            Log.console(messages[0]);
            Log.add(Log.WARN, messages[1], e.toString());
        }
    }

    static public void exception(Exception e)
    {
        Fatal.exception(e, e.toString());
    }


    /**
     * Registers a fatal exception handler.  Only the first registration takes effect;
     * a further attempt is broadcast to the log.
     *
     * @param handler the fatal exception handler to register.
     */
    static public synchronized void registerHandler(FatalHandlerInterface handler)
    {
        if (null == Fatal.handler)
        {
            Fatal.handler = handler;
        }
        else
        {
            Log.broadcast(Log.WARN, messages[2]);
        }
    }

} /// :~ Fatal
