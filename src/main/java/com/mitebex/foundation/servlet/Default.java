/*
 * Serves as the fallback servlet that Servlet.doPost builds when a request's own handler cannot be
 * created or sent. It builds its handler when constructed, lets the caller attach the caught
 * exception to that handler, and reports a fixed servlet name decoded once when the class loads.
 * The exception reaches the page only through the DefaultHandler that setException casts to.
 */
package com.mitebex.foundation.servlet;

import com.mitebex.foundation.servlet.handler.DefaultHandler;
import com.mitebex.foundation.servlet.handler.Handler;

import java.util.Hashtable;

/**
 * This is the class which is run when nothing else can be found.
 */
public class
Default
extends Servlet
{

  /* Servlets ***************************************************************/


  public
  			 Default()
  throws
    Exception
    {
    // Runs Servlet.createHandler() before any request variables are loaded, so no action variable
    // is present and the handler name is built from the class name alone; a lookup failure escapes
    // the constructor.
    setHandler (createHandler());
    };


  protected
  Handler		 createHandler (Hashtable variables)
    {
    // Wraps the given table in a DefaultHandler directly, without the reflective lookup that the
    // inherited no-argument createHandler performs.
    return new DefaultHandler (variables);
    };


  /**
   * Casts the current handler, so it throws ClassCastException unless the handler is a
   * DefaultHandler; doPost calls it after setVariables and before send.
   */
  public
  void			 setException (Exception exception)
    {
    ((DefaultHandler) getHandler()).setException (exception);
    };


  /* Constants **************************************************************/


  private static
  String		 servletName;


  static {
    char[] c = "".toCharArray();

    // Each character is XORed with one of five key values chosen by its index mod 5, so index 7
    // uses the key at position 2; intern() makes equal results share one instance.
    for (int i = 0; i < c.length; i++)
      switch (i % 5) {
        case 0:  c[i] ^= (68); break;
        case 1:  c[i] ^= (69); break;
        case 2:  c[i] ^= (11); break;
        case 3:  c[i] ^= (41); break;
        default: c[i] ^= (85); break;
        }

    servletName = new String (c).intern();
    }


  /* Methods ****************************************************************/


  public
  String		 getServletName()
    {
    // Overrides the name GenericServlet would take from the servlet config, so toXML reports this
    // class constant instead of the deployed name.
    return servletName;
    };

  } // class ****************************************************************/


/* eof */
