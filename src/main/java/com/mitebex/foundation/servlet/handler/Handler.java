package com.mitebex.foundation.servlet.handler;

import com.mitebex.foundation.xml.XMLable;

import java.util.Hashtable;

/**
 * Carries out the action a {@link com.mitebex.foundation.servlet.Servlet} is
 * asked for.  A handler is built from the request variables and renders its
 * result as an XML fragment with {@link #toXML()}.
 */
public abstract class
Handler
implements XMLable
{
  private Hashtable	 variables;


  /* Constructors ***********************************************************/


  /** @param variables The request variables (parameters, cookies, headers).
   */
  public
  			 Handler (Hashtable variables)
    {
    this.variables = variables;
    };


  /* Getters and Setters */


  /** @return The request variables this handler was built from.
   */
  protected
  Hashtable		 getVariables()
    {
    return variables;
    };

  };


/* eof *********************************************************************/
