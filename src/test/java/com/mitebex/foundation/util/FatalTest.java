/*
 * Checks that Fatal passes exceptions to the first handler registered and that a second
 * registration never receives them.
 */
package com.mitebex.foundation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FatalTest
{
	@Test
	public void theFirstRegisteredHandlerReceivesFatalExceptions()
	{
		final List received = new ArrayList();
		Fatal.registerHandler(new FatalHandlerInterface() {
			public void fatalException(Exception e, String message) {
				received.add(e);
				received.add(message);
			}
		});
		Fatal.registerHandler(new FatalHandlerInterface() {
			public void fatalException(Exception e, String message) {
				received.add("second handler");
			}
		});

		Exception e = new IllegalStateException("boom");
		Fatal.exception(e, "stopping");
		Fatal.exception(e);

		// Four entries mean two calls to the first handler and none to the second. The call
		// without a message must pass the exception's toString in its place.
		assertEquals(4, received.size());
		assertSame(e, received.get(0));
		assertEquals("stopping", received.get(1));
		assertEquals(e.toString(), received.get(3));
	}
}
