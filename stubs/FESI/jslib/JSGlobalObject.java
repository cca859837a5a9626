/*
 * Stand-in for FESI's jslib API (FESI.jslib.JSGlobalObject), delegating to Rhino:
 * the global object of an evaluator, holding a Rhino top-level scope.
 */
package FESI.jslib;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

/**
 * Global object of an evaluator: runs scripts and holds their global variables.
 */
public class JSGlobalObject {

    private final ScriptableObject scope;

    JSGlobalObject() {
        Context cx = Context.enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    /**
     * Evaluates a script in this global object.
     *
     * @param script the ECMAScript source
     * @return the value of the script as a Java object, null if undefined
     * @throws JSException if the script cannot be parsed or fails
     */
    public Object eval(String script) throws JSException {
        Context cx = Context.enter();
        try {
            return toJava(cx.evaluateString(scope, script, "eval", 1, null));
        } catch (RhinoException e) {
            throw new JSException(e.getMessage());
        } finally {
            Context.exit();
        }
    }

    /**
     * Sets a global variable to a Java value.
     *
     * @param name  the variable name
     * @param value the value (String, Number and Boolean become ECMAScript values)
     * @throws JSException if the variable cannot be set
     */
    public void setMember(String name, Object value) throws JSException {
        Context cx = Context.enter();
        try {
            ScriptableObject.putProperty(scope, name, Context.javaToJS(value, scope));
        } catch (RhinoException e) {
            throw new JSException(e.getMessage());
        } finally {
            Context.exit();
        }
    }

    /**
     * Reads a global variable.
     *
     * @param name the variable name
     * @return its value as a Java object, null if it is not defined
     * @throws JSException if the variable cannot be read
     */
    public Object getMember(String name) throws JSException {
        Context cx = Context.enter();
        try {
            return toJava(ScriptableObject.getProperty(scope, name));
        } catch (RhinoException e) {
            throw new JSException(e.getMessage());
        } finally {
            Context.exit();
        }
    }

    private static Object toJava(Object value) {
        if (value == Scriptable.NOT_FOUND || value instanceof Undefined) {
            return null;
        }
        if (value instanceof Wrapper) {
            return ((Wrapper) value).unwrap();
        }
        return value;
    }
}
