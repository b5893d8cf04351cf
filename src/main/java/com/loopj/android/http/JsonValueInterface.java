package com.loopj.android.http;

/**
 * Implementations return bytes that are already JSON-escaped, ready to write out as is.
 */
public interface JsonValueInterface {

    /**
     * Callback function to get the escaped JSON value of the object in
     * bytes[].
     */
    public byte[] getEscapedJsonValue();

}
