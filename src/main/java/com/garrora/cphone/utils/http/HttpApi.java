package com.garrora.cphone.utils.http;

import com.garrora.cphone.error.HttpStatusCodeException;

import java.io.IOException;

public interface HttpApi {
    /**
     * 1000 * 10 gives 10,000, ten seconds when read as milliseconds; SO_TIMEOUT uses the same
     * value.
     */
    public static final int CONNECTION_TIMEOUT = 1000 * 10;

    public static final int SO_TIMEOUT = 1000 * 10;

    // Default number of retries
    public static final int RETRY_COUNT = 3;

    // Default socket buffer size (8kb)
    public static final int SOCKET_BUFFER_SIZE = 8 * 1024;

    public abstract void addParams(String name, String value);

    /**
     * Besides IOException, both requests declare HttpStatusCodeException, so callers must handle
     * two failure paths.
     */
    public abstract String doHttpPost(String url) throws IOException,
            HttpStatusCodeException;

    /** Return HTTP content from an HTTP GET request to a specific URL. */
    public abstract String doHttpGet(String url) throws IOException,
            HttpStatusCodeException;
}
