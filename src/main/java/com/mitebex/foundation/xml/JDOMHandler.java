package com.mitebex.foundation.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Loads, holds and saves a JDOM document. It is the base of the XML-based
 * configuration classes and of the filter document readers.
 */
public class JDOMHandler
{
	/**
	 * The document held by this handler.
	 */
	protected Document __document;

	/**
	 * The name of the file the document was read from, or null.
	 */
	protected String file;

	/**
	 * Whether the file is validated when it is parsed.
	 */
	private boolean validate;

	/**
	 * Creates a handler holding an empty document.
	 */
	public JDOMHandler()
	{
		__document = new Document();
	}

	/**
	 * Creates a handler holding the document read from a file.
	 *
	 * @param fileName  The name of the file to read.
	 * @param validate  true to validate the file while parsing it.
	 * @throws IOException    The file could not be read.
	 * @throws JDOMException  The file is not well-formed (or not valid).
	 */
	public JDOMHandler(String fileName, boolean validate) throws IOException, JDOMException
	{
		this.file = fileName;
		this.validate = validate;
		__document = build(fileName, validate);
	}

	/**
	 * Creates a handler holding a new document whose root element bears
	 * the given name.
	 *
	 * @param rootName  The name of the root element.
	 */
	public JDOMHandler(String rootName)
	{
		__document = new Document(new Element(rootName));
	}

	/**
	 * Creates a handler holding a document with the given element as its
	 * root. An element that already belongs to another document is copied,
	 * leaving that document as it is.
	 *
	 * @param element  The root element.
	 */
	public JDOMHandler(Element element)
	{
		__document = new Document(element.getParent() == null ? element : (Element)element.clone());
	}

	/**
	 * Returns the name of the file the document was read from.
	 *
	 * @return  The file name, or null if the document was not read from a file.
	 */
	public String getFile()
	{
		return file;
	}

	/**
	 * Reads the document's file anew and returns what it holds now; the
	 * document held by this handler stays as it is.
	 *
	 * @return  The document read from the file.
	 * @throws IOException    The file could not be read.
	 * @throws JDOMException  The file is not well-formed (or not valid).
	 */
	public Document getLiveDocument() throws IOException, JDOMException
	{
		return build(file, validate);
	}

	/**
	 * Returns the children of the root element that bear the given name.
	 *
	 * @param name  The name of the children.
	 * @return  A live list of the matching elements.
	 */
	public List getRootChildren(String name)
	{
		return __document.getRootElement().getChildren(name);
	}

	/**
	 * Writes the document, pretty-printed, to a file.
	 *
	 * @param fileName  The name of the file to write.
	 * @throws IOException  The file could not be written.
	 */
	public void writeDocument(String fileName) throws IOException
	{
		OutputStream out = new FileOutputStream(fileName);
		try {
			new XMLOutputter(Format.getPrettyFormat()).output(__document, out);
		}
		finally {
			out.close();
		}
	}

	private static Document build(String fileName, boolean validate) throws IOException, JDOMException
	{
		return new SAXBuilder(validate).build(new File(fileName));
	}
}
