/*
 * Checked exception outside BaseException. Its sole constructor requires both a message and a
 * cause.
 */
package com.garrora.cphone.error;

public class VideoException extends Exception {
    private static final long serialVersionUID = 1L;

    public VideoException(String errorMessage, Throwable throwable) {
        super(errorMessage, throwable);
    }
}
