package com.mitebex.foundation.util;

import FESI.jslib.JSException;
import FESI.jslib.JSGlobalObject;
import FESI.jslib.JSUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class is a wrapper into the FESI jar.
 * FESI is an open source implementation of ECMAScript.
 *
 * This wrapper provides another scripting option besides Jacl and Jython.
 */
public class ScriptInterpreterFESI implements ScriptInterpreterInterface
{
	
    private Map importVariables = null;
    private Set exportVariables = null;

	/**
	 * Executes ECMAScript.
	 * 
	 * @param scr	The string containing the script to execute.
	 * @return		Returns a Map contains all variables specified in the ScriptObject exportVariables mapped to their values after the script has been executed.  If no exportVariables were specified in the ScriptObject, null is returned.
	 * @throws ScriptExecutionException		Thrown if an exception is encountered while the script is being interpreted.
	 */
    public Map execute(String scr) throws ScriptExecutionException 
    {
        Map results = null;
        JSGlobalObject eval = null;
	
        try {
            eval = JSUtil.makeEvaluator(new String[]{strings[0], strings[2], strings[3], strings[1]});
            
            if (importVariables != null)
            {
                for (Object key : importVariables.keySet())
                {
                    String name = (String) key;
                    eval.setMember(name, importVariables.get(name));
				}
            }
			
            eval.eval(scr);

			if (exportVariables != null) 
			{
				results = new HashMap();
				Object tmp = null;
				
				for (Object key : exportVariables)
				{
					String name = (String) key;
					tmp = eval.getMember(name);
					if (tmp != null)
					{
						results.put(name,tmp.toString());
					}
				}
			}
			
			return results;
        } catch (JSException e) {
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


	
	private static String []strings = {
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	// characters are XOR-masked with a repeating five-value key
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int[] key = {35, 95, 15, 74, 83};
		for (int i = 0; i < chars.length; i++)
		{
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}

}
