package com.mitebex.foundation.apcom;

/**
 * The address of a notification server: a host, optionally followed by a
 * colon and a port.
 */
public class APAddress
{
	/**
	 * Splits an address into its host and port.
	 *
	 * @param address  An address, <code>host</code> or <code>host:port</code>.
	 * @return  The host alone, or the host and the port (a number from 0 to
	 *          65535); null if the address is null, blank or malformed.
	 */
	public static String[] decodeAddress(String address)
	{
		if (address == null || address.trim().length() == 0) {
			return null;
		}
		address = address.trim();

		int colon = address.indexOf(':');
		if (colon == -1) {
			return new String[] { address };
		}

		String host = address.substring(0, colon).trim();
		String port = address.substring(colon + 1).trim();
		if (host.length() == 0 || port.length() == 0 || port.length() > 5) {
			return null;
		}
		for (int i = 0; i < port.length(); i++) {
			if (!Character.isDigit(port.charAt(i))) {
				return null;
			}
		}
		if (Integer.parseInt(port) > 0xffff) {
			return null;
		}
		return new String[] { host, port };
	}
}
