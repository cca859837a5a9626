/*
 * Tests ParameterList as Ant configures it. The file contributes one trimmed, non-blank line per
 * parameter, and the test expects the file's lines, then the nested parameter, then the appended
 * list's. Clearing the list that getParameters returns must leave the ParameterList unchanged. A
 * missing file must throw BuildException.
 */
package com.mitebex.foundation.util.ant.zkm.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.IntrospectionHelper;
import org.apache.tools.ant.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParameterListTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void collectsParametersFromAFileNestedElementsAndOtherLists() throws Exception
	{
		File file = folder.newFile("params.txt");
		FileWriter out = new FileWriter(file);
		// The padding and the blank and whitespace-only lines check that the file is read as
		// trimmed lines with empty ones skipped, leaving -verbose and -keep.
		out.write("  -verbose  \n\n   \n-keep\n");
		out.close();

		// configured the way Ant does it: attributes and nested elements by name
		Project project = new Project();
		ParameterList list = new ParameterList();
		IntrospectionHelper listHelper = IntrospectionHelper.getHelper(ParameterList.class);
		// Ant resolves "file" to the setFile setter and "parameter" to the nested-element method,
		// so these names must stay matched to the methods for build files to work.
		listHelper.setAttribute(project, list, "file", file.getPath());
		Object parameter = listHelper.createElement(project, list, "parameter");
		IntrospectionHelper.getHelper(Parameter.class).setAttribute(project, parameter, "value", "-trim");

		ParameterList other = new ParameterList();
		other.createParameter().setValue("-last");
		list.append(other);

		List parameters = list.getParameters();
		assertEquals(Arrays.asList("-verbose", "-keep", "-trim", "-last"), parameters);
		// Clearing the returned list must leave all four parameters inside the ParameterList.
		parameters.clear();
		assertEquals(4, list.getParameters().size());

		try {
			// setFile must fail with BuildException when the named file does not exist.
			list.setFile(new File(folder.getRoot(), "missing.txt").getPath());
			fail();
		}
		catch (BuildException expected) {
		}
	}
}
