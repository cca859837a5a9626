package com.mitebex.foundation.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import tcl.lang.Interp;
import tcl.lang.TclBoolean;
import tcl.lang.TclDouble;
import tcl.lang.TclException;
import tcl.lang.TclInteger;
import tcl.lang.TclObject;
import tcl.lang.TclString;

/**
 * This is a wrapper into the Jacl jar (tcljava).
 * Jacl is an open source implementation of TCL available from http://tcljava.sourceforge.net/docs/website/index.html.
 *
 *
 */
public class ScriptInterpreterJacl implements ScriptInterpreterInterface
{
	
    private Map importVariables = null;
    private Set exportVariables = null;

    /**
	 * Executes TCL script.
	 * 
	 * @param scr	The string containing the script to execute.
	 * @return		Returns a Map contains all variables specified in the ScriptObject exportVariables mapped to their values after the script has been executed.  If no exportVariables were specified in the ScriptObject, null is returned.
	 * @throws ScriptExecutionException		Thrown if an exception is encountered while the script is being interpreted.
	 */
    public Map execute(String scr) throws ScriptExecutionException
    {
        Interp interp = null;
        TclObject tclVariable = null;
        Map results = null;
        Object tmp = null;
	
        try {
            interp = new Interp();
            
            if (this.importVariables != null)
            {
                for (Object key : importVariables.keySet())
                {
					String name = (String) key;
					tmp = importVariables.get(name);		
					
					if (tmp instanceof Boolean)
					{
					    tclVariable = TclBoolean.newInstance(((Boolean)tmp).booleanValue());
					} else if (tmp instanceof Double)
					{
					    tclVariable = TclDouble.newInstance(((Double)tmp).doubleValue());
					} else if (tmp instanceof Integer)
					{
					    tclVariable = TclInteger.newInstance(((Integer)tmp).intValue());
					} else if (tmp instanceof String)
					{
					    tclVariable = TclString.newInstance((String)tmp);
					}
					else {
					    throw new ScriptExecutionException(ScriptInterpreterJacl.unsupportedTypeMessage + tmp.getClass().toString());
					}
					
					// sets the variable with Jacl interpreter
					interp.setVar(name, tclVariable, 0);
					
					tclVariable = null;
					tmp = null;
				}
			}
			
            interp.eval(scr);

			if (exportVariables != null)
			{
				results = new HashMap();
				for (Object key : exportVariables)
				{
					String name = (String) key;
					try { tclVariable = interp.getVar(name, 0); } catch (TclException unset) { tclVariable = null; }
					if (tclVariable != null)
					{
						results.put(name, tclVariable.toString());
					}
				}
			}
			
			return results;
        } catch (TclException e) { 
			throw new ScriptExecutionException(e.toString());
        } catch (Exception e) { 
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


	private static String unsupportedTypeMessage = decode("");

	// characters are XOR-masked with a repeating five-value key
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int[] key = {3, 100, 97, 125, 17};
		for (int i = 0; i < chars.length; i++)
		{
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}
		
		
}
