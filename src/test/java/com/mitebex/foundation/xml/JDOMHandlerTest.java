/*
 * Tests JDOMHandler by loading a file, adding an element through the handler's __document, writing
 * it back with writeDocument, and then reading it both from the live document and from a fresh
 * handler.
 */
package com.mitebex.foundation.xml;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.List;

import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JDOMHandlerTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void loadsChangesWritesAndReadsBackADocument() throws Exception
	{
		File file = folder.newFile("config.xml");
		Writer out = new FileWriter(file);
		out.write("<config><server name=\"one\"/><log/></config>");
		out.close();

		JDOMHandler handler = new JDOMHandler(file.getPath(), false);
		assertEquals(1, handler.getRootChildren("server").size());
		// The attribute contains an ampersand, so reading it back shows it was escaped on writing
		// and decoded on reading.
		handler.__document.getRootElement().addContent(new Element("server").setAttribute("name", "two & more"));
		handler.writeDocument(handler.getFile());

		List servers = handler.getLiveDocument().getRootElement().getChildren("server");
		assertEquals(2, servers.size());
		assertEquals("two & more", ((Element)servers.get(1)).getAttributeValue("name"));
		// A fresh handler reads from disk, so both servers must have been saved.
		assertEquals(2, new JDOMHandler(file.getPath(), false).getRootChildren("server").size());
	}
}
