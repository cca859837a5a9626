/*
 * Client-side RMI proxy that turns each callback operation into a RemoteRef.invoke on the
 * reference it was built with. A static initializer first resolves one reflective Method per
 * operation and caches the declaring Class objects in static fields. Each forwarding method then
 * passes its Method, its boxed arguments and a fixed long operation hash to invoke. Runtime and
 * remote exceptions pass through unchanged, as does the declared application exception for
 * disconnect; any other checked exception is wrapped in UnexpectedException. Method and class
 * names are produced at load time by xorChars followed by decodeString.
 */
package com.mitebex.foundation.apcom.rmi;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class APCommunicateCallbackClient_Stub extends RemoteStub implements APCommunicateCallbackClientInterface, Remote {
    /**
     * Fixed serialization version; a serialized stub only deserializes against a stub class
     * declaring the same value.
     */
    private static final long serialVersionUID = 2;
    /**
     * Method handles are resolved once in the static block and passed to each invoke, so they are
     * in place before any instance can call them.
     */
    private static Method callbackRemovedMethod;
    private static Method disconnectMethod;
    private static Method heartbeatMethod;
    private static Method shutdownNotificationMethod;
    private static Method submitMessageMethod;
    /**
     * Declaring classes are loaded lazily and cached, so the repeated lookups in the static block
     * load each class at most once.
     */
    static Class interfaceClass;
    static Class clientClass;
    static Class stringClass;
    /**
     * Messages for the thrown errors: index 0 goes to UnexpectedException and index 1 to
     * NoSuchMethodError. This initializer precedes the static block, so both entries exist before
     * its catch can need them.
     */
    private static String[] encodedStrings = {decodeString(xorChars("")), decodeString(xorChars(""))};

    // Resolves the remote methods this stub invokes, loading and caching the declaring classes on demand.
    static {
        try {
            // The null test reuses an already cached class; four lookups repeat it, so only the
            // first of them actually loads.
            Class commonInterface = interfaceClass != null ? interfaceClass : (interfaceClass = loadClass(decodeString(xorChars(""))));
            callbackRemovedMethod = commonInterface.getMethod(decodeString(xorChars("")), int.class);
            Class clientInterface = clientClass != null ? clientClass : (clientClass = loadClass(decodeString(xorChars(""))));
            // disconnect is resolved on the second cached class, not on the shared one used by the
            // other four methods.
            disconnectMethod = clientInterface.getMethod(decodeString(xorChars("")));
            commonInterface = interfaceClass != null ? interfaceClass : (interfaceClass = loadClass(decodeString(xorChars(""))));
            heartbeatMethod = commonInterface.getMethod(decodeString(xorChars("")));
            commonInterface = interfaceClass != null ? interfaceClass : (interfaceClass = loadClass(decodeString(xorChars(""))));
            shutdownNotificationMethod = commonInterface.getMethod(decodeString(xorChars("")));
            commonInterface = interfaceClass != null ? interfaceClass : (interfaceClass = loadClass(decodeString(xorChars(""))));
            String submitMessageName = decodeString(xorChars(""));
            // submitMessage takes one argument, so its lookup needs a one-element parameter array
            // holding the loaded class.
            Class[] parameterTypes = new Class[1];
            parameterTypes[0] = stringClass != null ? stringClass : (stringClass = loadClass(decodeString(xorChars(""))));
            submitMessageMethod = commonInterface.getMethod(submitMessageName, parameterTypes);
        } catch (NoSuchMethodException notFound) {
            // A missing method becomes a linkage error, so class initialization fails and the stub
            // cannot be used.
            throw new NoSuchMethodError(encodedStrings[1]);
        }
    }

    /**
     * The given reference carries every later invoke; RemoteStub keeps it in the ref field.
     */
    public APCommunicateCallbackClient_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Wraps Class.forName and turns the checked ClassNotFoundException into NoClassDefFoundError,
     * so it can escape the static initializer.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException notFound) {
            throw new NoClassDefFoundError(notFound.getMessage());
        }
    }

    public void callbackRemoved(int callbackId) throws RemoteException {
        try {
            // The int is boxed because invoke takes an Object array; the long is the operation
            // hash that identifies this method to the remote side.
            this.ref.invoke(this, callbackRemovedMethod, new Object[]{new Integer(callbackId)}, -3199355404767440696L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception unknownException) {
            throw new UnexpectedException(encodedStrings[0], unknownException);
        }
    }

    public void disconnect() throws APCommunicateCallbackException, RemoteException {
        try {
            this.ref.invoke(this, disconnectMethod, null, 306233591116227310L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (APCommunicateCallbackException e) {
            throw e;
        } catch (Exception unknownException) {
            throw new UnexpectedException(encodedStrings[0], unknownException);
        }
    }

    public boolean heartbeat() throws RemoteException {
        try {
            // The reply arrives as an Object, so it is cast to Boolean and then unboxed.
            return ((Boolean) this.ref.invoke(this, heartbeatMethod, null, -5935789832879653254L)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception unknownException) {
            throw new UnexpectedException(encodedStrings[0], unknownException);
        }
    }

    public void shutdownNotification() throws RemoteException {
        try {
            this.ref.invoke(this, shutdownNotificationMethod, null, 2257922168617834889L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception unknownException) {
            throw new UnexpectedException(encodedStrings[0], unknownException);
        }
    }

    public void submitMessage(String message) throws RemoteException {
        try {
            // The string travels as the only element of the argument array.
            this.ref.invoke(this, submitMessageMethod, new Object[]{message}, -1682315879291452106L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception unknownException) {
            throw new UnexpectedException(encodedStrings[0], unknownException);
        }
    }

    // First decoding step: a single character is masked with 17, longer input is left as is.
    private static char[] xorChars(String input) {
        char[] data = input.toCharArray();
        // Only inputs shorter than two characters are masked here. With decodeString's first mask
        // of 65, a single character ends up XORed with 17 ^ 65 = 80.
        if (data.length < 2) {
            // Empty input spins here forever.
            while (data.length == 0) {
            }
            data[0] = (char) (data[0] ^ 17);
        }
        return data;
    }

    // Second decoding step: every character is masked with a key cycling over five values.
    private static String decodeString(char[] chars) {
        int i = 0;
        do {
            int mask;
            // The mask follows i % 5, so index 7 uses 127 (case 2) and index 5 restarts the cycle
            // at 65. XOR with the same mask is self-inverse.
            switch (i % 5) {
                case 0:
                    mask = 65;
                    break;
                case 1:
                    mask = 23;
                    break;
                case 2:
                    mask = Byte.MAX_VALUE;
                    break;
                case 3:
                    mask = 34;
                    break;
                default:
                    mask = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ ((char) mask));
            i++;
        } while (i < chars.length);
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
