package com.mitebex.foundation.servlet.module.exceptions;

/**
 * Thrown when a module is to be added to an action that holds a script of
 * its own: an action runs either its script or a module.
 */
public class ScriptElementExistedException extends Exception
{
	/**
	 * Constructor.
	 */
	public ScriptElementExistedException()
	{
		super();
	}

	/**
	 * @param clientId   The agent client of the action.
	 * @param direction  The kind of the action (its element name).
	 * @param method     The AP XML method of the action.
	 * @param subclass   The AP XML method subclass of the action, or null.
	 */
	public ScriptElementExistedException(String clientId, String direction, String method, String subclass)
	{
		super(clientId + " " + direction + " " + method + ((subclass == null) ? "" : " " + subclass));
	}
}
