/*
 * Exception type under BaseException whose four constructors forward an optional message and an
 * optional cause unchanged to the superclass. It declares no fields or behaviour of its own.
 */
package com.garrora.cphone.error;

/**
 * Signifies that no SD card is available.
 */
public class SdCardNotAvailableException extends BaseException {
    private static final long serialVersionUID = -2743718059057235893L;

    public SdCardNotAvailableException() {
        super();
    }

    public SdCardNotAvailableException(String message, Throwable cause) {
        super(message, cause);
    }

    public SdCardNotAvailableException(String message) {
        super(message);
    }

    public SdCardNotAvailableException(Throwable cause) {
        super(cause);
    }

}
