/*
 * Checks that PortInputVerifier accepts 1 and 65535 and leaves them in the field. For values
 * outside that range, or text that is not a number, it must reject the input and write the default
 * port back.
 */
package com.mitebex.foundation.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import org.junit.Test;

public class PortInputVerifierTest
{
	@Test
	public void acceptsPortsFrom1To65535AndRestoresTheDefaultOtherwise()
	{
		PortInputVerifier verifier = new PortInputVerifier(8080);
		JTextField field = new JTextField();

		for (String port : new String[] { "1", "65535" }) {
			field.setText(port);
			assertTrue(port, verifier.verify(field));
			assertEquals(port, field.getText());
		}
		// 0 and 65536 sit one past each end of the range; with a default of 8080, each rejection
		// leaves the field reading "8080".
		for (String port : new String[] { "0", "65536", "-5", "http" }) {
			field.setText(port);
			assertFalse(port, verifier.verify(field));
			assertEquals("8080", field.getText());
		}
	}
}
