package com.mitebex.foundation.xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Iterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * An AP XML transaction:
 * <code>&lt;transaction&gt;&lt;header&gt;&lt;method&gt;...&lt;/method&gt;&lt;subclass&gt;...&lt;/subclass&gt;&lt;/header&gt;&lt;data&gt;...&lt;/data&gt;&lt;/transaction&gt;</code>.
 * Each child of the <code>data</code> element is a data tag.
 */
public class APXMLObject
	implements APXMLConstantsInterface
{
	/**
	 * The method subclass names, in their normal spelling.
	 */
	private static final String[] SUBCLASSES = {
		SUBCLASS_UNKNOWN, SUBCLASS_NULL, SUBCLASS_ACTION, SUBCLASS_STORE, SUBCLASS_SPAWN,
		SUBCLASS_ERASE, SUBCLASS_SCHEMA, SUBCLASS_RECORD, SUBCLASS_ANNOUNCEMENT, SUBCLASS_SESSION,
		SUBCLASS_EVENT, SUBCLASS_OBJECT, SUBCLASS_DBSYNC, SUBCLASS_DATABASES, SUBCLASS_SERVICES,
		SUBCLASS_RESOURCES, SUBCLASS_ON, SUBCLASS_OFF, SUBCLASS_PHONE, SUBCLASS_PAGER,
		SUBCLASS_EMAIL, SUBCLASS_FAX, SUBCLASS_WEB, SUBCLASS_MESSAGING, SUBCLASS_AGENT,
		SUBCLASS_CLIENT, SUBCLASS_OK, SUBCLASS_ERROR, SUBCLASS_STATUS, SUBCLASS_SCENARIO,
		SUBCLASS_RETRY
	};

	/**
	 * The characters that are written as entities, and their entities.
	 */
	private static final char[] ENTITY_CHARS = { '&', '<', '>', '"', '\'' };
	private static final String[] ENTITIES = { "&amp;", "&lt;", "&gt;", "&quot;", "&apos;" };

	/**
	 * The data tags: data element name to its text.
	 */
	protected Hashtable dataTags = new Hashtable();

	/**
	 * Reads a transaction from its XML text.
	 *
	 * @param p_sXML  The XML text of the transaction.
	 * @throws APXMLException  The text is not well-formed XML, or its root is
	 *                         not a transaction.
	 */
	public APXMLObject(String p_sXML) throws APXMLException
	{
		Document document;
		try {
			document = new SAXBuilder().build(new StringReader(p_sXML));
		}
		catch (JDOMException e) {
			throw new APXMLException(e.getMessage(), e);
		}
		catch (IOException e) {
			throw new APXMLException(e.getMessage(), e);
		}

		Element root = document.getRootElement();
		if (!ELEMENT_TRANSACTION.equals(root.getName())) {
			throw new APXMLException(root.getName());
		}

		Element data = root.getChild(ELEMENT_DATA);
		if (data != null) {
			for (Iterator it = data.getChildren().iterator(); it.hasNext();) {
				Element tag = (Element)it.next();
				dataTags.put(tag.getName(), tag.getText());
			}
		}
	}

	/**
	 * Returns the data tags of this transaction.
	 *
	 * @return  The data element names mapped to their text.
	 */
	public Hashtable getDataTags()
	{
		return dataTags;
	}

	/**
	 * Replaces the characters <code>&amp; &lt; &gt; " '</code> by their XML
	 * entities.
	 *
	 * @param p_sText  The character data.
	 * @return  The entitized character data.
	 */
	public static String characterEntityEncode(String p_sText)
	{
		StringBuffer buf = new StringBuffer(p_sText.length() + 16);
		for (int i = 0; i < p_sText.length(); i++) {
			char c = p_sText.charAt(i);
			int e = 0;
			while (e < ENTITY_CHARS.length && ENTITY_CHARS[e] != c) {
				e++;
			}
			if (e < ENTITY_CHARS.length) {
				buf.append(ENTITIES[e]);
			}
			else {
				buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * Replaces the XML entities <code>&amp;amp; &amp;lt; &amp;gt; &amp;quot; &amp;apos;</code>
	 * by their characters; the inverse of {@link #characterEntityEncode(String)}.
	 *
	 * @param p_sText  The entitized character data.
	 * @return  The character data.
	 */
	public static String characterEntityDecode(String p_sText)
	{
		StringBuffer buf = new StringBuffer(p_sText.length());
		int i = 0;
		while (i < p_sText.length()) {
			int e = 0;
			while (e < ENTITIES.length && !p_sText.startsWith(ENTITIES[e], i)) {
				e++;
			}
			if (e < ENTITIES.length) {
				buf.append(ENTITY_CHARS[e]);
				i += ENTITIES[e].length();
			}
			else {
				buf.append(p_sText.charAt(i));
				i++;
			}
		}
		return buf.toString();
	}

	/**
	 * Returns a method subclass name in its normal spelling.
	 *
	 * @param p_sSubclass  A subclass name in any case.
	 * @return  The matching SUBCLASS_ name, or the given name if none matches.
	 */
	public static String getNormalizedMethodSubclass(String p_sSubclass)
	{
		for (int i = 0; p_sSubclass != null && i < SUBCLASSES.length; i++) {
			if (SUBCLASSES[i].equalsIgnoreCase(p_sSubclass)) {
				return SUBCLASSES[i];
			}
		}
		return p_sSubclass;
	}
}
