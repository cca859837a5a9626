package com.mitebex.foundation.util.ant.zkm.script;

/**
 * A nested <code>parameter</code> element of a {@link ParameterList}: the value
 * given to it is appended to the list that created it.
 */
public class Parameter {
	
	private ParameterList parameterList;
	
	/**
	 * @param parameterList the list the value of this parameter is appended to.
	 */
	public Parameter(ParameterList parameterList) {
		this.parameterList = parameterList;
	}
	
	/**
	 * Appends the value to the list of this parameter.
	 *
	 * @param value the parameter value.
	 */
	public void setValue(String value) {
		parameterList.append(value);
	}
}
