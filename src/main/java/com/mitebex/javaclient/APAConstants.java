package com.mitebex.javaclient;

import java.io.File;

/**
 * Constants of the Java agent client.
 */
public class APAConstants {

    /**
     * Path, below the home directory, of the database caching the messages waiting to be sent.
     */
    public static final String PERSISTANCE_SEND_QUEUE_DB_PATH = "cache" + File.separator + "sendqueue";

    /**
     * Path, below the home directory, of the database caching the agent clients' data.
     */
    public static final String PERSISTANCE_CLIENT_DB_PATH = "cache" + File.separator + "client";
}
