/*
 * Forwards each call on APACommunicateInterface to a remote object through the RemoteRef held by
 * the RemoteStub base class. When the class is initialized, a static block loads the needed Class
 * objects by name and looks up one reflected Method per remote operation. Every one of those names
 * comes from decodeString(toCharArrayXor(...)), and the same pair also builds the warnings
 * messages. Each public method then boxes its arguments, calls ref.invoke with its Method and a
 * fixed long hash, and casts or unboxes the reply. Every method sorts exceptions the same way, and
 * getStatus(boolean) also updates a counter held in APACommunicate.
 */
package com.mitebex.javaclient.apcom.rmi;

import com.mitebex.foundation.apcom.rmi.APCommunicateCallbackInterface;
import com.mitebex.foundation.util.logmanager.Log;

/**
 * RMI client stub for {@link APACommunicateInterface}.
 *
 * @see APACommunicateInterface
 */
public final class APACommunicate_Stub extends java.rmi.server.RemoteStub implements APACommunicateInterface, java.rmi.Remote {
    /** Needed for compatability with java serialization. */
    private static final long serialVersionUID = 2;

    // Variables to contain the remote method objects
    private static java.lang.reflect.Method $method_getResponse_0;
    /**
     * Each Method field is written once, in the static block below, and the matching public method
     * reads it on every call; the two getStatus fields differ only in the parameter types used to
     * look them up, which keeps the overloads apart.
     */
    private static java.lang.reflect.Method $method_getStatus_1;
    private static java.lang.reflect.Method $method_getStatus_2;
    private static java.lang.reflect.Method $method_heartbeat_3;
    private static java.lang.reflect.Method $method_logRotate_4;
    private static java.lang.reflect.Method $method_queueDataMapMessage_5;
    private static java.lang.reflect.Method $method_queueMessage_6;
    private static java.lang.reflect.Method $method_registerCallback_7;
    private static java.lang.reflect.Method $method_removeCallback_8;
    private static java.lang.reflect.Method $method_shutdown_9;
    /**
     * The static block fills these Class fields lazily, and its null checks mean a class already
     * loaded for an earlier method is reused rather than loaded again.
     */
    static java.lang.Class apaInterfaceClass;
    static java.lang.Class stringClass;
    static java.lang.Class apaInterfaceType;
    static java.lang.Class stringArrayClass;
    static java.lang.Class callbackInterfaceClass;
    static java.lang.Class objectClass;

    /**
     * Declared before the static block, so it is initialized first and warnings[1] is ready if a
     * lookup fails there; index 0 is the message used whenever a call is wrapped in
     * UnexpectedException.
     */
    private static final String[] warnings = {decodeString(toCharArrayXor("")),
            decodeString(toCharArrayXor(""))};
    
    // Looks up the remote method objects
    static {
        // Lookups run in order, once per class load; a missing method stops class initialization
        // with NoSuchMethodError, and a missing class stops it with NoClassDefFoundError from
        // loadClass, so the stub cannot be used at all.
        try {
            if (apaInterfaceClass == null) apaInterfaceClass = loadClass(decodeString(toCharArrayXor("")));
            if (stringClass == null) stringClass = loadClass(decodeString(toCharArrayXor("")));
            $method_getResponse_0 = apaInterfaceClass.getMethod(decodeString(toCharArrayXor("")), new java.lang.Class[] { stringClass });
            if (apaInterfaceClass == null) apaInterfaceClass = loadClass(decodeString(toCharArrayXor("")));
            if (stringClass == null) stringClass = loadClass(decodeString(toCharArrayXor("")));
            $method_getStatus_1 = apaInterfaceClass.getMethod(decodeString(toCharArrayXor("")), new java.lang.Class[] { stringClass });
            if (apaInterfaceClass == null) apaInterfaceClass = loadClass(decodeString(toCharArrayXor("")));
            // Boolean.TYPE is the primitive boolean class, so this matches getStatus(boolean) and
            // not a method taking a Boolean object.
            $method_getStatus_2 = apaInterfaceClass.getMethod(decodeString(toCharArrayXor("")), new java.lang.Class[] { java.lang.Boolean.TYPE });
            if (apaInterfaceClass == null) apaInterfaceClass = loadClass(decodeString(toCharArrayXor("")));
            $method_heartbeat_3 = apaInterfaceClass.getMethod(decodeString(toCharArrayXor("")), new java.lang.Class[] {});
            if (apaInterfaceClass == null) apaInterfaceClass = loadClass(decodeString(toCharArrayXor("")));
            $method_logRotate_4 = apaInterfaceClass.getMethod(decodeString(toCharArrayXor("")), new java.lang.Class[] {});
            // This lookup uses apaInterfaceType rather than apaInterfaceClass, so
            // queueDataMapMessage is resolved on whatever class that field holds.
            if (apaInterfaceType == null) apaInterfaceType = loadClass(decodeString(toCharArrayXor("")));
            if (stringArrayClass == null) stringArrayClass = loadClass(decodeString(toCharArrayXor("")));
            // Integer.TYPE matches the primitive int parameter of queueDataMapMessage.
            $method_queueDataMapMessage_5 = apaInterfaceType.getMethod(decodeString(toCharArrayXor("")), new java.lang.Class[] { java.lang.Integer.TYPE, stringArrayClass });
            if (apaInterfaceClass == null) apaInterfaceClass = loadClass(decodeString(toCharArrayXor("")));
            if (stringClass == null) stringClass = loadClass(decodeString(toCharArrayXor("")));
            $method_queueMessage_6 = apaInterfaceClass.getMethod(decodeString(toCharArrayXor("")), new java.lang.Class[] { stringClass });
            if (apaInterfaceClass == null) apaInterfaceClass = loadClass(decodeString(toCharArrayXor("")));
            if (callbackInterfaceClass == null) callbackInterfaceClass = loadClass(decodeString(toCharArrayXor("")));
            $method_registerCallback_7 = apaInterfaceClass.getMethod(decodeString(toCharArrayXor("")), new java.lang.Class[] { callbackInterfaceClass });
            if (apaInterfaceClass == null) apaInterfaceClass = loadClass(decodeString(toCharArrayXor("")));
            if (callbackInterfaceClass == null) callbackInterfaceClass = loadClass(decodeString(toCharArrayXor("")));
            $method_removeCallback_8 = apaInterfaceClass.getMethod(decodeString(toCharArrayXor("")), new java.lang.Class[] { callbackInterfaceClass });
            if (apaInterfaceClass == null) apaInterfaceClass = loadClass(decodeString(toCharArrayXor("")));
            if (objectClass == null) objectClass = loadClass(decodeString(toCharArrayXor("")));
            $method_shutdown_9 = apaInterfaceClass.getMethod(decodeString(toCharArrayXor("")), new java.lang.Class[] { objectClass });
        } catch (java.lang.NoSuchMethodException nsme) {
            // Rethrown as an Error so it can leave the static initializer, which cannot throw the
            // checked NoSuchMethodException.
            throw new java.lang.NoSuchMethodError(warnings[1]);
        }
    }

    // Constructor
    public APACommunicate_Stub(java.rmi.server.RemoteRef ref) {
        // The base class keeps the RemoteRef as its ref field, which every remote method below
        // uses to reach the server.
        super(ref);
    }


    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so
     * the static initializer can call this without a throws clause; the original message is kept.
     */
    static java.lang.Class loadClass(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }


    @Override
	public String getResponse(String responseId) throws java.rmi.RemoteException {
        try {
            // The long is the method hash that RMI sends to identify the operation, so it must
            // stay in step with getResponse(String) on the remote side.
            Object ret = ref.invoke(this, $method_getResponse_0, new java.lang.Object[] {responseId}, -759489879180494230L);
            // A reply of another type fails here with ClassCastException, which the first catch
            // rethrows as is.
            return ((java.lang.String)ret);
        } catch (RuntimeException e) {
            // Unchecked exceptions and RemoteException pass through unchanged; any other checked
            // exception from invoke is wrapped in UnexpectedException, because the interface
            // method may only declare RemoteException.
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException(warnings[0], e);
        }
    }

    @Override
	public String getStatus(String applicationId) throws java.rmi.RemoteException {
        try {
            Object ret = ref.invoke(this, $method_getStatus_1, new java.lang.Object[] {applicationId}, -6196225113709580999L);
            return ((java.lang.String)ret);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException(warnings[0], e);
        }
    }

    @Override
	public String getStatus(boolean isXML) throws java.rmi.RemoteException {
        try {
        	// The counter is read before the remote call and written back only afterwards, and
        	// only when Log.toggle is set; if invoke throws, the counter is left unchanged.
        	// Example: counter 4 before a successful call with Log.toggle true becomes 5.
        	int counter = APACommunicate.counter;
            // The boolean is boxed because invoke takes an Object array.
            Object ret = ref.invoke(this, $method_getStatus_2, new java.lang.Object[] {new java.lang.Boolean(isXML)}, -1242127075729672928L);
			if (Log.toggle) APACommunicate.counter = ++counter;
            return ((java.lang.String)ret);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException(warnings[0], e);
        }
    }

    @Override
	public boolean heartbeat() throws java.rmi.RemoteException {
        try {
            // heartbeat has no parameters, so null is passed as the argument array.
            Object ret = ref.invoke(this, $method_heartbeat_3, null, -5935789832879653254L);
            // The reply is unboxed from Boolean, so it must be non-null or unboxing throws
            // NullPointerException.
            return ((java.lang.Boolean)ret).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException(warnings[0], e);
        }
    }

    @Override
	public void logRotate() throws java.rmi.RemoteException {
        try {
            // No reply value is read; success means invoke returned without an exception.
            ref.invoke(this, $method_logRotate_4, null, -7211564988964290361L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException(warnings[0], e);
        }
    }

    @Override
	public String queueDataMapMessage(int numColumns, String[] columns) throws java.rmi.RemoteException {
        try {
            // numColumns is boxed and the array passed as its own element, so the server receives
            // them as two separate arguments.
            Object ret = ref.invoke(this, $method_queueDataMapMessage_5, new java.lang.Object[] {new java.lang.Integer(numColumns), columns}, 879619096260174681L);
            return ((java.lang.String)ret);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException(warnings[0], e);
        }
    }

    @Override
	public String queueMessage(String message) throws java.rmi.RemoteException {
        try {
            Object ret = ref.invoke(this, $method_queueMessage_6, new java.lang.Object[] {message}, 5003010495602477925L);
            return ((java.lang.String)ret);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException(warnings[0], e);
        }
    }

    @Override
	public void registerCallback(APCommunicateCallbackInterface callback) throws java.rmi.RemoteException {
        try {
            // As with logRotate, nothing is returned, so only an exception signals failure.
            ref.invoke(this, $method_registerCallback_7, new java.lang.Object[] {callback}, 7450566003551296114L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException(warnings[0], e);
        }
    }

    @Override
	public boolean removeCallback(APCommunicateCallbackInterface callback) throws java.rmi.RemoteException {
        try {
            Object ret = ref.invoke(this, $method_removeCallback_8, new java.lang.Object[] {callback}, 7047659762525916297L);
            // The true or false comes from the server's reply, unboxed the same way as in
            // heartbeat.
            return ((java.lang.Boolean)ret).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException(warnings[0], e);
        }
    }

    @Override
	public Object shutdown(Object lock) throws java.rmi.RemoteException {
        try {
            Object ret = ref.invoke(this, $method_shutdown_9, new java.lang.Object[] {lock}, 206110038980417499L);
            // The reply is returned without a cast, so callers receive whatever object the server
            // sent back.
            return ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException(warnings[0], e);
        }
    }
    
    // First decoding step: a single-character string gets its character XORed with 0x15;
    // an empty string never leaves the loop.
    private static char[] toCharArrayXor(String s) {
	char[] chars = s.toCharArray();
	// Strings of two or more characters skip this step and go to decodeString as they are.
	if (chars.length >= 2)
	    return chars;
	while (chars.length == 0)
	    {
	    }
	chars[0] = (char)(chars[0] ^ 0x15);
	return chars;
    }
    // Second decoding step: XORs every character with a repeating five-value key.
    private static String decodeString(char[] ca) {
	int xored_ch;
	int i = 0;
	// The loop body runs before the test, so the first character is processed before the length is
	// checked.
	do
	    {
		int tmp = ca[i];
		// The key is chosen by position modulo five; for example i = 7 gives 7 % 5 = 2, so that
		// character is XORed with 120, and i = 9 gives 4, which falls to the default 21.
		switch(i % 5) {
		case 0: 
		    xored_ch = 46;
		    break;
		case 1: 
		    xored_ch = 90;
		    break;
		case 2: 
		    xored_ch = 120;
		    break;
		case 3: 
		    xored_ch = 98;
		    break;
		default: 
		    xored_ch = 21;
		}
		// The array is changed in place, and since XOR is its own inverse, applying the same key
		// twice gives back the input.
		ca[i] = (char)(tmp ^ xored_ch);
		i++;
	    }
	while (i < ca.length);
	// intern returns the pooled String instance, so equal results share one object.
	return new String(ca).intern();
    }
}
