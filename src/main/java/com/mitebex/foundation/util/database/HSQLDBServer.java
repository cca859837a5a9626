/*
 * Runs the HSQLDB Server entry point with the stored arguments, so it can start on its own thread.
 */
package com.mitebex.foundation.util.database;

import org.hsqldb.Server;

public class HSQLDBServer implements Runnable {
	String[] args;
	
	public HSQLDBServer(String[] args) {
		this.args = args;
	}
	
	public void run() {
		Server.main(args);	
	}
}
