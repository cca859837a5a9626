package com.mitebex.javaclient.servlet.handler.exceptions;

/**
 * Thrown when a configuration file is to be created where a file exists
 * already.
 */
public class ConfigurationFileExistsException extends Exception {
    private String filePath;

    /**
     * @param filePath The path of the existing file; also the message.
     */
    public ConfigurationFileExistsException(String filePath) {
        super(filePath);
        this.filePath = filePath;
    }

    /**
     * @return The path of the existing file.
     */
    public String getFilePath() {
        return filePath;
    }
}
