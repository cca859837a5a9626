package com.mitebex.foundation.util;

import java.util.Map;
import java.util.Set;

/**
 * This class contains all information needed to execute a script with an existing implementation of the ScriptInterpreterInterface.
 *
 *
 */
public class ScriptObject 
{
    private int interpreter = -1;
    private Map importVariables = null;
    private Set exportVariables = null;
    private String script = null;

	/**
	 * Instantiates an ScriptObject for execution by a ScriptInterpreter object with the provided ScriptInterpreterManager integer and script string.
	 * 
	 * @param interpreter	Associated with an existing interpreter implementation of the ScriptInterpreterInterface.
	 * @param script	The String containing the script to be executed.
	 */
    public ScriptObject(int interpreter, String script) 
    {
        this.interpreter = interpreter;
        this.script = script;
    }
    
	/**
	 * Instantiates an ScriptObject for execution by a ScriptInterpreter object with the provided ScriptInterpreterManager integer and script string.
	 * 
	 * @param interpreter	Associated with an existing interpreter implementation of the ScriptInterpreterInterface.
	 * @param importVariables A Map of import variables required by the script. Map contains  <I>variable</I> <I>value</I> pairs (key value pairs). Value should be one of the following types: Double, String, Integer, Boolean.
	 * @param exportVariables A Set of export variables (and consequently their values) required by the script.
	 * @param script	The String containing the script to be executed.
	 */
    public ScriptObject(int interpreter, Map importVariables, Set exportVariables, String script) 
    {
        this(interpreter,script);
        this.importVariables = importVariables; 
        this.exportVariables = exportVariables;
    }
    
	/**
	 * Provides for a later assignment of the importVariables to the ScriptObject. 
	 * Additionally, this allows for a reinitialization of the data contained in a previously used ScriptObject. 
	 * 
	 * @param importVariables
	 */
    public void setImportVariables(Map importVariables)
    {
        this.importVariables = importVariables;        
    }
   
	/**
	 * Provides for a later assignment of the exportVariables to the ScriptObject. 
	 * Additionally, this allows for a reinitialization of the data contained in a previously used ScriptObject. 
	 * 
	 * @param exportVariables
	 */
	public void setExportVariables(Set exportVariables)
    {
        this.exportVariables = exportVariables;        
    }    

	/**
	 * Removes any importVariable data from an existing ScriptObject.
	 */
    public void removeImportVariables()
    {
        this.importVariables = null;
    }    
    
	/**
	 * Removes any exportVariable data from an existing ScriptObject.
	 */
	public void removeExportVariables()
	{
		this.exportVariables = null;
	}    
    
    /**
	 * @return integer denoting which interpreter associated with ScriptInterpreterManager should be used to execute the script.
	 */
	public int getInterpreter() 
	{
		return this.interpreter;
	}    
    
	/**
	 * @return	A Map of Double, String, Integer, or Boolean objects that the ScriptInterpreter object must create.
	 */
	public Map getImportVariables() 
	{
		return importVariables;
	}

	/**
	 * @return	A Set of variable names that the ScriptInterpreter object must find.
	 */	
	public Set getExportVariables() 
	{
		return exportVariables;
	}

	/**
	 * @return The script itself.
	 */
	public String getScript() 
	{
		return script;
	}

}
