/*
 * Base for servlets that answer each GET or POST by loading request parameters, cookies and
 * headers into one variables table, reflectively building a Handler named from the servlet class
 * and an action variable, and rendering XML through an XSLT stylesheet. doPost sets the order:
 * setVariables, reset the stylesheet, createHandler, then send, which builds toXML and transforms
 * it into the response. Request, response, variables, stylesheet and handler live in instance
 * fields shared by all requests, which is why doPost is synchronized. An exception on that path is
 * handed to a fresh Default servlet that renders an error page instead.
 */
package com.mitebex.foundation.servlet;

import com.mitebex.foundation.servlet.handler.DefaultHandler;
import com.mitebex.foundation.servlet.handler.Handler;
import com.mitebex.foundation.util.XMLHashtable;
import com.mitebex.foundation.util.XMLOrderedListHashtable;
import com.mitebex.foundation.util.logmanager.Log;
import com.mitebex.foundation.xml.XMLException;
import com.mitebex.foundation.xml.XMLable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;

public abstract class
Servlet
extends HttpServlet
implements XMLable
{
  /**
   * Name of the request variable whose first value selects the handler inside this servlet's
   * handler package.
   */
  private static final
  String		 actionVariable;
  private static final
  String		 handlerPackageSuffix;
  private static final
  String		 defaultLocale;
  /**
   * Value of a system property read once when the class loads; every stylesheet path joins its
   * parts with it.
   */
  protected static final
  String		 FS;
  private static final
  String		 errorStylesheetName;

  /**
   * Per-request state kept in fields rather than locals, so it stays consistent only while doPost
   * holds the instance lock.
   */
  private HttpServletRequest
  			 httpRequest;
  private HttpServletResponse
  			 httpResponse;
  private Stylesheet	 stylesheet;
  /**
   * Created lazily with room for 64 entries and cleared rather than replaced on each request;
   * createHandler passes this same table object to the handler constructor.
   */
  private XMLOrderedListHashtable
  			 variables;
  private Writer	 writer;
  private Handler	 handler;
  public static
  int		 	 callCount;


  /* XMLable ****************************************************************/


  public
  String		 toXML()
    {
    int count = callCount;
    String handlerXML = strings[4];
    String contextValue;

    // Errors from the handler are caught so the page can still render with the variables and
    // context value.
    try { handlerXML = getHandler().toXML(); }
    catch (Exception e) {
      if (e instanceof XMLException) {
        handlerXML = ((XMLException) e).toXML();
        if (count != 0) {
          Log.toggle = ! Log.toggle;
          handlerXML = strings[8] + e.toString() + strings[5];
          e.printStackTrace();
          }
        }
      else {
        // A non-XML exception is embedded as its toString() text between two fixed markup strings.
        handlerXML = strings[8] + e.toString() + strings[5];
        e.printStackTrace();
        }
      }

    String variablesXML = getVariables().toXML();
    contextValue = getContextValue();
    // Capacity is the three parts' lengths plus 128 for the fixed markup, so no regrowth is needed
    // when the fixed strings total at most 128 characters.
    StringBuffer xml
    = new StringBuffer (handlerXML.length()
                      + variablesXML.length()
                      + contextValue.length()
                      + 128
      );

    synchronized (xml) {
      // Output order is servlet name, variables XML, context value, then handler XML, each
      // bracketed by fixed strings from the table.
      xml.append (strings[2]);
      xml.append (getServletName());
      xml.append (strings[0]);
      xml.append (strings[6]);
      xml.append (variablesXML);
      xml.append (strings[1]);
      xml.append (contextValue);
      xml.append (strings[3]);
      xml.append (handlerXML);
      xml.append (strings[9]);
      xml.append (strings[7]);
      }

    return xml.toString();
    };


  private
  String		 getContextValue()
    {
    // The attribute must be a String or the cast below throws ClassCastException; an absent
    // attribute gives an empty value, so the length sum in toXML never meets null.
    Object contextValue
    = getServletContext().getAttribute (strings[10]);

    return contextValue == null? "": (String) contextValue;
    };


  /* Utilities **************************************************************/


  /** Instantiates a new {@link Handler}.
   */
  protected
  Handler		 createHandler()
  throws
    ClassNotFoundException,
    InstantiationException,
    IllegalAccessException,
    InvocationTargetException,
    SecurityException,
    NoSuchMethodException
    {
    // A missing action variable is allowed and yields the handler named after the servlet class
    // alone.
    String request = getVariable (getActionVariable());

    // Rejects any value with a character that cannot appear inside a Java identifier, such as '.'
    // or '/', so the request adds at most one identifier-like segment to the class name.
    if (! isActionName (request))
      throw new ClassNotFoundException (request);

    // Passing false defers static initializers until an instance is made, so a class rejected by
    // the check below is not initialized here.
    Class handlerClass
    = Class.forName (getHandlerName(), false, Servlet.class.getClassLoader());

    if (! Handler.class.isAssignableFrom (handlerClass))
      throw new ClassNotFoundException (handlerClass.getName());

    // getConstructor finds only a public constructor whose parameter is declared exactly as
    // Hashtable; anything else fails with NoSuchMethodException.
    Class[] parameterTypes = new Class[] { Hashtable.class };
    Constructor constructor
    = handlerClass.getConstructor (parameterTypes);
    Object[] arguments = new Object[] { getVariables() };

    // An exception thrown inside the constructor arrives wrapped in InvocationTargetException and,
    // like every failure in this method, ends in doPost's fallback.
    return (Handler) constructor.newInstance (arguments);
    };


  private static
  boolean		 isActionName (String request)
    {
    // Null means no action was given; an empty string also passes because the loop never runs.
    if (request == null)
      return true;

    for (int i = 0; i < request.length(); i++)
      if (! Character.isJavaIdentifierPart (request.charAt (i)))
        return false;

    return true;
    };


  /* HttpServlet ************************************************************/


  protected synchronized
  void			 doPost (HttpServletRequest httpRequest,
                                 HttpServletResponse httpResponse
    )
    {
    // Variables must be loaded before createHandler, which reads the action variable; the
    // stylesheet is reset so one request's choice is not reused by the next.
    setVariables (httpRequest, httpResponse);
    setStylesheet (null);

    try {
      setHandler (createHandler());
      send();
      }
    catch (Exception e) {
      e.printStackTrace();

      try {
        // The fallback uses a new Default initialized with the same config, so it starts with its
        // own fields; an exception from it is only printed.
        Default d = new Default();

        d.init (getServletConfig());
        d.setVariables (httpRequest, httpResponse);
        d.setException (e);
        d.send();
        }
      catch (Exception f) { f.printStackTrace(); }
      };
    };


  protected
  void			 doGet (HttpServletRequest httpRequest,
                                HttpServletResponse httpResponse
    )
    {
    // GET is served exactly like POST.
    doPost (httpRequest, httpResponse);
    };


  protected
  Handler		 getDefaultHandler()
    {
    // Wraps the current variables table without the reflective lookup.
    return new DefaultHandler (getVariables());
    };


  protected
  void			 send()
  throws
    FileNotFoundException, IOException, TransformerException,
    TransformerConfigurationException,
    ClassNotFoundException, InstantiationException, IllegalAccessException,
      InvocationTargetException
    {
    // The whole XML document is built in memory before the response writer is obtained.
    StringReader xmlInput = new StringReader (toXML());
    PrintWriter output = getResponseWriter();

    getHttpResponse().setContentType (strings[16]);
    getStylesheet().transform (xmlInput, output);
    output.println();
    output.print ("\n");
    // The response writer is closed here, ending the body, so callers must not write after send
    // returns.
    output.close();
    };


  /* Constants **************************************************************/


  private static String[] strings;

  static {
    // Fills 21 slots that toXML, send, the stylesheet methods and getHandlerSuffix read by index,
    // so reordering these assignments changes which text each site uses.
    String[] s = new String[21];

    actionVariable = xorToString (xorToChars (""));
    errorStylesheetName = xorToString (xorToChars (""));
    handlerPackageSuffix = xorToString (xorToChars (""));
    defaultLocale = xorToString (xorToChars (""));
    s[0] = xorToString (xorToChars (""));
    s[1] = xorToString (xorToChars (""));
    s[2] = xorToString (xorToChars (""));
    s[3] = xorToString (xorToChars (""));
    s[4] = xorToString (xorToChars (""));
    s[5] = xorToString (xorToChars (""));
    s[6] = xorToString (xorToChars (""));
    s[7] = xorToString (xorToChars (""));
    s[8] = xorToString (xorToChars (""));
    s[9] = xorToString (xorToChars (""));
    s[10] = xorToString (xorToChars (""));
    s[11] = xorToString (xorToChars (""));
    s[12] = xorToString (xorToChars (""));
    s[13] = xorToString (xorToChars (""));
    s[14] = xorToString (xorToChars (""));
    s[15] = xorToString (xorToChars (""));
    s[16] = xorToString (xorToChars (""));
    s[17] = xorToString (xorToChars (""));
    s[18] = xorToString (xorToChars (""));
    s[19] = xorToString (xorToChars (""));
    s[20] = xorToString (xorToChars (""));
    strings = s;
    FS = System.getProperty (xorToString (xorToChars ("")));
    }


  /* Methods ****************************************************************/


  /* Getters and Setters */


  /** @return The unqualified name of this servlet's class.
   */
  protected
  String		 getClassName()
    {
    String className = getClass().getName();

    // lastIndexOf gives -1 when there is no dot, making dotPosition 0 and keeping the whole name;
    // for a.b.Foo it is 4 and the result is Foo.
    int dotPosition = className.lastIndexOf ('.') + 1;
    if (dotPosition > 0)
      className = className.substring (dotPosition);

    return className;
    };


  /* c o n t e x t */


  protected
  String		 getHandlerName()
    {
    int count = callCount;
    String request = getVariable (getActionVariable());
    StringBuffer output
    = new StringBuffer (64);

    synchronized (output) {
      // Builds package name, '.', the unqualified servlet class name, the action value if any,
      // then the handler suffix; for class Foo and action Bar the class part is FooBar followed by
      // the suffix.
      output.append (getHandlerPackageName());
      output.append ('.');
      output.append (getClassName());

      if (request != null)
        output.append (request);

      output.append (getHandlerSuffix());
      }

    String name = output.toString();

    if (Log.toggle) callCount = count + 1;

    return name;
    };


  protected
  Package		 getPackage()
    {
    return getClass().getPackage();
    };


  protected
  String		 getHandlerPackageName()
    {
    // Derives the handler package from each subclass's own package plus a fixed suffix.
    return getPackage().getName() + handlerPackageSuffix;
    };


  protected
  String		 getHandlerSuffix()
    {
    return strings[11];
    };


  /** @return This servlet's action variable.
   */
  protected
  String		 getActionVariable()
    {
    return actionVariable;
    };


  protected
  String		 getDefaultLocale()
    {
    return defaultLocale;
    };


  protected
  String		 getStylesheetRoot()
    {
    // Two fixed parts joined by FS; both the normal and the error stylesheet paths start from this
    // root.
    return strings[20] + FS + strings[19];
    };


  protected
  String		 getStylesheetSuffix()
    {
    // Puts the default locale after a fixed segment, so stylesheets are looked up in a per-locale
    // directory.
    return strings[17] + FS + getDefaultLocale();
    };


  protected
  String		 getStylesheetPath()
    {
    // Joins root, suffix and the unqualified class name with FS, without an extension; Stylesheet
    // appends its own extension when opening the file.
    return getStylesheetRoot()
         + FS + getStylesheetSuffix()
         + FS + getClassName()
         ;
    };


  protected
  String		 getErrorStylesheetPath()
    {
    return getStylesheetRoot()
         + FS + getStylesheetSuffix()
         + FS + errorStylesheetName
         ;
    };


  /* s t y l e s h e e t */


  private
  Stylesheet		 getStylesheet()
    {
    // When the override variable is present, a fixed stylesheet under the root replaces the
    // current one on every call, ignoring any cached value.
    if (hasStylesheetOverride())
      setStylesheet (new Stylesheet (getStylesheetRoot()
                                   + FS + strings[13]
                    )              );

    // Otherwise the stylesheet is resolved once per request, since doPost clears it beforehand.
    if (stylesheet == null) {
      String path = getStylesheetPath();
      File file = new File (path + strings[12]);

      // Only the class-specific file is checked; the error stylesheet path is used unchecked, and
      // a missing file there surfaces as an exception from transform.
      if ((! file.exists()) || (! file.isFile())) {
        Log.add(Log.ERROR,strings[14] + path + strings[15]);
        path = getErrorStylesheetPath();
        }

      setStylesheet (new Stylesheet (path));
      };

    return stylesheet;
    };


  private
  void		 	 setStylesheet (Stylesheet stylesheet)
    {
    this.stylesheet = stylesheet;
    };


  private
  boolean		 hasStylesheetOverride()
    {
    // Only the presence of the variable matters here.
    return getVariable (strings[18]) != null;
    };


  /* v a r i a b l e s */


  protected
  XMLHashtable		 getVariables()
    {
    if (variables == null)
      variables = new XMLOrderedListHashtable (64);

    return variables;
    };


  protected
  void			 setVariables (HttpServletRequest httpRequest,
                                       HttpServletResponse httpResponse
    )
    {
    setHttpRequest (httpRequest);
    setHttpResponse (httpResponse);
    loadVariables();
    };


  private
  void			 loadVariables()
    {
    // Clearing first keeps nothing from an earlier request; later loads replace earlier entries of
    // the same name, so headers win over cookies and cookies over parameters.
    clearVariables();
    loadParameters();
    loadCookies();
    loadHeaders();
    };


  private
  void			 clearVariables()
    {
    getVariables().clear();
    };


  private
  void			 loadParameters()
    {
    int count = callCount;
    Hashtable variables = getVariables();
    HttpServletRequest httpRequest = getHttpRequest();

    Enumeration e;
    // Stores the full String[] of values for each name; getVariable later returns only element 0.
    for (e = httpRequest.getParameterNames(); e.hasMoreElements();) {
      String name = (String) e.nextElement();
      String[] parameter = httpRequest.getParameterValues (name);

      if (parameter != null)
        variables.put (name, parameter);

      if (count != 0) return;
      };
    };


  private
  void			 loadCookies()
    {
    int count = callCount;
    Hashtable variables = getVariables();
    Cookie[] cookies = getHttpRequest().getCookies();

    if (cookies != null)
      for (int i = cookies.length; --i >= 0;) {
        Cookie cookie = cookies[i];

        variables.put (cookie.getName(), cookie);
        if (count != 0) return;
        };
    };


  private
  void			 loadHeaders()
    {
    int count = callCount;
    Hashtable variables = getVariables();
    HttpServletRequest httpRequest = getHttpRequest();

    Enumeration e;
    for (e = httpRequest.getHeaderNames(); e.hasMoreElements();) {
      String name = (String) e.nextElement();
      // getHeader returns only the first value of a repeated header, stored as a plain String.
      String header = httpRequest.getHeader (name);

      if (header != null)
        variables.put (name, header);

      if (count != 0) return;
      };

  };


  private
  String		 getVariable (String key)
    {
    // Expects the entry to be a String[] as stored by loadParameters; a key whose entry came from
    // a cookie or header makes this cast throw ClassCastException.
    String[] s
    = (String[]) getVariables().get (key);

    return s == null? null: s[0];
    };


  /* Input/Output ***********************************************************/


  private
  PrintWriter		 getResponseWriter()
  throws
    IOException
    {
    return getHttpResponse().getWriter();
    };


  private
  void			 setHttpRequest (HttpServletRequest httpRequest)
    {
    this.httpRequest = httpRequest;
    };


  protected
  HttpServletRequest	 getHttpRequest()
    {
    return httpRequest;
    };


  private
  void			 setHttpResponse (HttpServletResponse httpResponse)
    {
    this.httpResponse = httpResponse;
    };


  protected
  HttpServletResponse	 getHttpResponse()
    {
    return httpResponse;
    };


  /** @param handler The {@link Handler} to set.
   */
  protected
  void		 	 setHandler (Handler handler)
    {
    // Set by doPost for each request and by the Default constructor.
    this.handler = handler;
    };


  /** @return The {@link Handler}.
   */
  protected
  Handler		 getHandler()
    {
    return handler;
    };


  /* Utilities **************************************************************/


  /** First step of decoding a string constant: a single character is
   * masked on its own.
   */
  private static
  char[]		 xorToChars (String string)
    {
    char[] chars = string.toCharArray();

    // xorToString then masks index 0 again, so a one-character constant is XORed with both keys;
    // other lengths pass through unchanged.
    if (chars.length == 1)
      chars[0] ^= 0x3c;

    return chars;
    };


  /** Second step of decoding a string constant: every character is
   * masked with a repeating five-value key.
   */
  private static
  String		 xorToString (char[] chars)
    {
    // The key position is i mod 5, so indexes 0 and 5 share a key; interning lets equal constants
    // be one shared instance.
    for (int i = 0; i < chars.length; i++)
      switch (i % 5) {
        case 0:  chars[i] ^= (70); break;
        case 1:  chars[i] ^= (77); break;
        case 2:  chars[i] ^= (111); break;
        case 3:  chars[i] ^= (37); break;
        default: chars[i] ^= (60); break;
        }

    return new String (chars).intern();
    };

  };


/* eof *********************************************************************/
