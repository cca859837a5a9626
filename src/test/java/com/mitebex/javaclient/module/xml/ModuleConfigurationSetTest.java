/*
 * Tests ModuleConfigurationSet. It keeps module configurations per client, finds one by client
 * name and direction with case ignored in both, and replaces a client's whole list when that
 * client is added again.
 */
package com.mitebex.javaclient.module.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collections;

import org.jdom.Element;
import org.junit.Test;

public class ModuleConfigurationSetTest {

    @Test
    public void findsAClientsModulesByDirectionIgnoringCaseOfTheClientAndReplacesThemOnRegistering() {
        Element client = new Element("client");
        Element in = new Element("in").addContent(new Element("module"));
        Element out = new Element("out").addContent(new Element("module"));
        client.addContent(in).addContent(out);
        // The two configurations differ only in the parent of their module element, in or out. The
        // test expects the "out" and "IN" lookups to tell them apart.
        ModuleConfiguration input = new ModuleConfiguration(in.getChild("module"), "Ops", client, null);
        ModuleConfiguration response = new ModuleConfiguration(out.getChild("module"), "Ops", client, null);

        ModuleConfigurationSet set = new ModuleConfigurationSet();
        set.add("Ops", Arrays.asList(new Object[] { input, response }));
        assertSame(response, set.getModuleConfiguration(null, "OPS", null, "out", null));
        assertSame(input, set.getModuleConfiguration(null, "ops", null, "IN", null));
        assertNull(set.getModuleConfiguration(null, "ops", null, "other", null));
        assertNull(set.getModuleConfiguration(null, "dev", null, "in", null));
        // A null client name gives no list.
        assertNull(set.getModuleConfigurationList(null));

        // Adding under "OPS" replaces the list stored as "Ops", so only the input configuration is
        // left and the "out" lookup fails.
        set.add("OPS", Collections.singletonList(input));
        assertEquals(1, set.getModuleConfigurationList("ops").size());
        assertNull(set.getModuleConfiguration(null, "ops", null, "out", null));
    }
}
