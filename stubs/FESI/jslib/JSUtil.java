/*
 * Stand-in for FESI's jslib API (FESI.jslib.JSUtil), delegating to Rhino:
 * makes an evaluator whose global object runs ECMAScript through Rhino.
 */
package FESI.jslib;

/**
 * Factory of evaluators.
 */
public class JSUtil {

    private JSUtil() {
    }

    /**
     * Makes a new evaluator with the standard ECMAScript objects.
     * Blank extension names are passed over; Rhino has no FESI extensions,
     * so any other name is refused.
     *
     * @param extensions names of the extensions to load
     * @return the global object of the new evaluator
     * @throws JSException if an extension cannot be loaded
     */
    public static JSGlobalObject makeEvaluator(String[] extensions) throws JSException {
        if (extensions != null) {
            for (String extension : extensions) {
                if (extension != null && extension.trim().length() > 0) {
                    throw new JSException("Extension not available: " + extension);
                }
            }
        }
        return new JSGlobalObject();
    }
}
