package com.mitebex.apcom;

/**
 * A message from a remote application whose status is monitored
 * (see APCommunicateStatusMonitorInterface).
 */
public class APMessage {
}
