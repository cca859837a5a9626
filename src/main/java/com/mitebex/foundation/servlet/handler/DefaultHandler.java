package com.mitebex.foundation.servlet.handler;

import com.mitebex.foundation.xml.XMLException;

import java.util.Hashtable;

/**
 * The handler used when no other can be found or the action failed: it
 * renders the exception it was given.
 */
public class
DefaultHandler
extends Handler
{
  private Exception	 exception;


  /* Constructors ***********************************************************/


  public
  			 DefaultHandler (Hashtable variables)
    {
    super (variables);
    };


  /* XMLable ****************************************************************/


  /** @return The exception as XML: an {@link XMLException} renders itself,
   * any other exception is given as its escaped text; nothing without one.
   */
  public
  String		 toXML()
    {
    if (exception == null)
      return "";

    if (exception instanceof XMLException)
      return ((XMLException) exception).toXML();

    String text = exception.toString();
    StringBuffer xml = new StringBuffer (text.length() + 16);

    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt (i);

      switch (c) {
        case '&': xml.append ("&amp;"); break;
        case '<': xml.append ("&lt;"); break;
        case '>': xml.append ("&gt;"); break;
        default:  xml.append (c); break;
        }
      }

    return xml.toString();
    };


  /* Getters and Setters */


  /** @param exception The exception to render.
   */
  public
  void			 setException (Exception exception)
    {
    this.exception = exception;
    };

  };


/* eof *********************************************************************/
