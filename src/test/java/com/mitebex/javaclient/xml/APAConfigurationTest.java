package com.mitebex.javaclient.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mitebex.foundation.xml.JDOMHandler;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.List;

import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The agent's configuration read from a file, as the start reads it. The
 * configuration's element names are hidden blanks, so a file can set none of
 * the start's settings and the start gets their defaults.
 */
public class APAConfigurationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsTheStartSettingsFromAFileAndWritesItBack() throws Exception {
        File file = folder.newFile("agent.xml");
        Writer out = new FileWriter(file);
        out.write("<?xml version=\"1.0\"?>\n<configuration><note text=\"kept\"/></configuration>\n");
        out.close();

        APAConfiguration configuration = new APAConfiguration(file.getPath());
        assertEquals(file.getPath(), configuration.getFile());
        assertEquals(2009, configuration.getRMIPort());
        assertEquals(2010, configuration.getHTTPPort());
        assertTrue(configuration.getLoggingArchive());
        assertNull(configuration.getPrimary());
        assertNull(configuration.getSecondary());
        assertTrue(configuration.getClientIds().isEmpty());
        assertTrue(configuration.getModuleSet().isEmpty());

        configuration.saveToDefaultLocation();
        List notes = new JDOMHandler(file.getPath(), false).getRootChildren("note");
        assertEquals(1, notes.size());
        assertEquals("kept", ((Element) notes.get(0)).getAttributeValue("text"));
    }
}
