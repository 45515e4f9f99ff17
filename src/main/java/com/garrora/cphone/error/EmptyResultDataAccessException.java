/*
 * Exception in the BaseException hierarchy with four constructors that pass an optional detail
 * message and an optional cause straight to the superclass, adding no state.
 */
package com.garrora.cphone.error;

public class EmptyResultDataAccessException extends BaseException {
	private static final long serialVersionUID = -389321838222470760L;
	
	public EmptyResultDataAccessException() {
		super();
	}
	
	public EmptyResultDataAccessException(String detailMessage) {
		super(detailMessage);
	}
	
	public EmptyResultDataAccessException(Throwable throwable) {
		super(throwable);
	}

	public EmptyResultDataAccessException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
