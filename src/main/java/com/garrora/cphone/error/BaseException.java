/*
 * Checked base exception that repeats Exception's four constructors, so a subclass such as
 * UnknownException can carry a message, a cause or both. Catching it also catches those
 * subclasses.
 */
package com.garrora.cphone.error;

/**
 * Root of the application's checked exceptions.
 */
public class BaseException extends Exception {
	private static final long serialVersionUID = 2107493616305413267L;

	public BaseException() {
		super();
	}

	public BaseException(String detailMessage) {
		super(detailMessage);
	}

	public BaseException(Throwable throwable) {
		super(throwable);
	}

	public BaseException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
