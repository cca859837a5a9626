package com.mitebex.foundation.health;

import org.jdom.Document;

/**
 * The health monitor of the process, set up from its configuration
 * document. There is one at a time: asking for it with another
 * configuration document gives a new one for that document.
 */
public class HealthMonitor
{
	private static HealthMonitor instance;

	/**
	 * The configuration document the monitor was set up from.
	 */
	private final Document configuration;

	private HealthMonitor(Document configuration)
	{
		this.configuration = configuration;
	}

	/**
	 * Returns the health monitor of the given configuration document.
	 *
	 * @param configuration  The configuration document.
	 * @return  The health monitor.
	 */
	public static synchronized HealthMonitor getInstance(Document configuration)
	{
		if (instance == null || instance.configuration != configuration) {
			instance = new HealthMonitor(configuration);
		}
		return instance;
	}
}
