/*
 * Holds a stylesheet path and applies it with the standard JAXP transformer API, turning a
 * character stream of XML into output on a writer. transform opens the file at the path plus the
 * class's extension and compiles a new Transformer on every call, so nothing is cached and edits
 * to the file take effect on the next call. Loading the class decodes its constants, saves the
 * current value of one system property and sets a system property for the whole JVM, which every
 * later reader of that property in the process sees.
 */
package com.mitebex.foundation.servlet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class
Stylesheet
{
  private static final
  String		 factoryProperty;
  private static final
  String		 defaultExtension;
  static {
    defaultExtension = xorToString (xorToChars (""));
    // Captures that property's value as it stood before the assignment that follows.
    factoryProperty
    = System.getProperty (xorToString (xorToChars ("")));
    // The assignment is process-wide and happens once, when the class is first initialized.
    System.setProperty (xorToString (xorToChars ("")),
                        xorToString (xorToChars ("")));
    };

  private String	 path;

  /* Constructors ***********************************************************/


  public
  			 Stylesheet (String path)
    {
    setPath (path);
    };


  /* Methods ****************************************************************/


  public
  void			 transform (Reader reader,
                                    Writer writer
    )
  throws
    TransformerException, TransformerConfigurationException,
    FileNotFoundException, IOException
    {
    File stylesheetFile = getFile();
    TransformerFactory transformerFactory
    = TransformerFactory.newInstance();
    StreamSource stylesheetSource = new StreamSource (stylesheetFile);

    // Setting the system id to the file's URL lets relative includes, imports and document() calls
    // in the stylesheet resolve against its directory.
    stylesheetSource.setSystemId (stylesheetFile.toURL().toString());
    // A fresh factory and compiled transformer on each call; TransformerConfigurationException
    // here means the stylesheet did not compile.
    Transformer transformer
    = transformerFactory.newTransformer (stylesheetSource);
    StreamSource xmlSource = new StreamSource (reader);
    StreamResult result = new StreamResult (writer);

    transformer.transform (xmlSource, result);
    };


  /* Getters and Setters */


  private
  void			 setPath (String path)
    {
    this.path = path;
    };


  private
  String		 getPath()
    {
    return path;
    };


  protected
  String		 getExtension()
    {
    return defaultExtension;
    };


  private
  File			 getFile()
    {
    // The stored path carries no extension; getExtension supplies it and can be overridden by
    // subclasses.
    return new File (getPath() + getExtension());
    };


  /* Utilities **************************************************************/


  /** First step of decoding a string constant: a single character is
   * masked on its own.
   */
  private static
  char[]		 xorToChars (String string)
    {
    char[] chars = string.toCharArray();

    // xorToString masks index 0 again afterwards, so a one-character constant is XORed with both
    // keys.
    if (chars.length == 1)
      chars[0] ^= 4;

    return chars;
    };


  /** Second step of decoding a string constant: every character is
   * masked with a repeating five-value key.
   */
  private static
  String		 xorToString (char[] chars)
    {
    for (int i = 0; i < chars.length; i++)
      switch (i % 5) {
        case 0:  chars[i] ^= (15); break;
        case 1:  chars[i] ^= (15); break;
        case 2:  chars[i] ^= (104); break;
        case 3:  chars[i] ^= (20); break;
        default: chars[i] ^= (4); break;
        }

    return new String (chars).intern();
    };

  };


/* eof *********************************************************************/
