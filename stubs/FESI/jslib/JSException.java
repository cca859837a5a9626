/*
 * Stand-in for FESI's jslib API (FESI.jslib.JSException), delegating to Rhino:
 * the error a script or the evaluator meets.
 */
package FESI.jslib;

/**
 * Thrown when a script cannot be parsed or fails while it runs.
 */
public class JSException extends Exception {

    /**
     * @param message description of the error
     */
    public JSException(String message) {
        super(message);
    }
}
