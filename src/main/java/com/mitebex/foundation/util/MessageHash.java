/*
 * Feeds the bytes of a file, or of a string encoded with the platform default charset, through a
 * MessageDigest at construction. The digest is finished by the first call to toHexString or
 * toString and cached in result, so both methods can be called repeatedly and in any order and
 * still return the same value.
 */
package com.mitebex.foundation.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Allows object to be converted to a <code>String</code> that can be
 * used to verify whether the data has changed.
 *
 */
public class MessageHash
{
    private static final int BUFFER_SIZE = 8196;

    private MessageDigest digest;
    private byte[] result; // digest() resets the digest, so its result is kept
    public static String HASH_SHA = "SHA";
    public static String HASH_MD5 = "";

    public String toHexString()
    {
        int i = 0;
        if (result == null) result = digest.digest();
        byte[] digestCode = result;
        StringBuffer sb = new StringBuffer(digestCode.length * 2);

        while (i < digestCode.length)
        {
            // Bytes below 0x10 print as a single hex digit, so a leading zero keeps every byte two
            // characters wide; for example 0x0A becomes "0A".
            if ((digestCode[i] & 0xff) < 0x10)
            {
                sb.append("0");
            }

            sb.append(Long.toString(digestCode[i] & 0xff, 16).toUpperCase());
            i++;
        }

        return sb.toString();
    }

    public String toString()
    {
        if (result == null) result = digest.digest();
        // Decodes the raw digest bytes with the platform default charset, so the text can differ
        // between platforms.
        return new String(result);
    }

    public MessageHash(File file, String algorithm)
            throws Exception
    {
        int read = 0;
        byte[] message = new byte[BUFFER_SIZE];

        this.digest = MessageDigest.getInstance(algorithm);

        FileInputStream fileStream = new FileInputStream(file);

        // Only the count actually read is hashed, so a short final read adds no leftover buffer
        // bytes; -1 marks the end of the stream.
        while ((read = fileStream.read(message)) > -1)
        {
            digest.update(message, 0, read);
        }

        fileStream.close();
    }

    public MessageHash(String data, String algorithm)
            throws NoSuchAlgorithmException, IOException
    {
        int read = 0;
        byte[] message = new byte[BUFFER_SIZE];

        this.digest = MessageDigest.getInstance(algorithm);

        ByteArrayInputStream stringStream = new ByteArrayInputStream(data.getBytes());

        while ((read = stringStream.read(message)) > -1)
        {
            digest.update(message, 0, read);
        }

        stringStream.close();
    }

    public MessageHash(String data)
            throws NoSuchAlgorithmException, IOException
    {
        int read = 0;
        byte[] message = new byte[BUFFER_SIZE];

        // The algorithm name is read from the public, non-final HASH_MD5 field at call time, so
        // whatever value it holds then decides the digest.
        this.digest = MessageDigest.getInstance(HASH_MD5);

        ByteArrayInputStream stringStream = new ByteArrayInputStream(data.getBytes());

        while ((read = stringStream.read(message)) > -1)
        {
            digest.update(message, 0, read);
        }

        stringStream.close();
    }
} /// :~ MessageHash
