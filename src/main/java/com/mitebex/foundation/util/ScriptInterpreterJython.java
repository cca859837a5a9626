package com.mitebex.foundation.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.python.core.PyException;
import org.python.core.PyObject;
import org.python.util.PythonInterpreter;

/**
 * This is a wrapper into the Jython jar.
 * Jython is open source and can be obtained from http://www.jython.org.
 *
 *
 */
public class ScriptInterpreterJython implements ScriptInterpreterInterface
{
    public Map execute(String scr) throws ScriptExecutionException 
    {
        PythonInterpreter python = null;
        Map results = null;
		PyObject tmp = null;
        
        try 
        {
            python = new PythonInterpreter();
            
            if (this.importVariables != null)
            {
                for (Object key : importVariables.keySet())
                {
                    String name = (String) key;
                    python.set(name,importVariables.get(name));
				}
			}
			
            python.exec(scr);
			
			if (this.exportVariables != null)
			{
				results = new HashMap();
				
				for (Object key : exportVariables)
				{
					String name = (String) key;
					tmp = python.get(name);
					if (tmp != null)
					{
						results.put(name,tmp.toString());
					}
				}
			}
			
			return results;
        } catch (PyException e) 
        {
			throw new ScriptExecutionException(e.toString());
        } catch (Exception e) 
        {
			throw new ScriptExecutionException(e.toString());
		}       
    }
    
    /** 
     * Sets the import variables and the names of the export variables used by execute().
     * 
     * @param importVariables	Map of variable names to values made available to the script.
     * @param exportVariables	Set of variable names read back after the script has run.
     */    
    public void initialize(Map importVariables, Set exportVariables) 
    {
        this.importVariables = importVariables;
        this.exportVariables = exportVariables;
    }

    private Map importVariables = null;
    private Set exportVariables = null;     
}
