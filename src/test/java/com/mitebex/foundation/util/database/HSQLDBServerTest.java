/*
 * Starts HSQLDBServer with HSQLDB server arguments on a free loopback port and checks through JDBC
 * that a file database is served and keeps written data. It then sends SQL SHUTDOWN and expects
 * the server to stop answering.
 */
package com.mitebex.foundation.util.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HSQLDBServerTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void runsAnHsqldbServerWithItsArgumentsUntilSqlShutdown() throws Exception
	{
		// Opening and closing a socket on port 0 yields a port that was free a moment ago; the
		// server binds it next, which fails if another process takes it first.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		String path = folder.getRoot().getPath() + "/testdb";

		// run must return with the server up, since the test connects right afterwards;
		// -no_system_exit true keeps the later SHUTDOWN from exiting the JVM.
		new HSQLDBServer(new String[] {
			"-database.0", "file:" + path, "-dbname.0", "testdb",
			"-address", "127.0.0.1", "-port", String.valueOf(port),
			"-silent", "true", "-trace", "false", "-no_system_exit", "true" }).run();

		// Loads the HSQLDB driver class so DriverManager can resolve jdbc:hsqldb URLs.
		Class.forName("org.hsqldb.jdbcDriver");
		String url = "jdbc:hsqldb:hsql://127.0.0.1:" + port + "/testdb";
		Connection connection = DriverManager.getConnection(url, "sa", "");
		connection.createStatement().execute("CREATE TABLE t (id INTEGER, name VARCHAR(20))");
		PreparedStatement insert = connection.prepareStatement("INSERT INTO t VALUES (?, ?)");
		insert.setInt(1, 7);
		insert.setString(2, "seven");
		insert.executeUpdate();
		// Reading the inserted row back through the network URL shows that testdb is the database
		// given as database.0.
		ResultSet rs = connection.createStatement().executeQuery("SELECT name FROM t");
		assertTrue(rs.next());
		assertEquals("seven", rs.getString(1));
		connection.createStatement().execute("SHUTDOWN");
		connection.close();

		// While connections still succeed, the loop runs until five seconds pass and the test
		// fails; the first SQLException, expected once the server has stopped, ends the test.
		try {
			long deadline = System.currentTimeMillis() + 5000;
			while (System.currentTimeMillis() < deadline) {
				DriverManager.getConnection(url, "sa", "").close();
				Thread.sleep(100);
			}
			fail("server still answers after SHUTDOWN");
		}
		catch (SQLException expected) {
		}
	}
}
