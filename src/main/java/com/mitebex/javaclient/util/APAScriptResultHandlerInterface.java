package com.mitebex.javaclient.util;

/**
 * Receives the result of an agent client's action script, an AP XML
 * transaction, and passes it on.
 */
public interface APAScriptResultHandlerInterface {

  /**
   * Handles the result of a script.
   *
   * @param pNewResult The result of the script.
   * @return The id under which the result was queued, or the error.
   */
  public String handleScriptResult(String pNewResult);
}
