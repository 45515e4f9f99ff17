/*
 * BaseException subclass without extra state. Every constructor forwards its optional message and
 * cause to the matching superclass constructor.
 */
package com.garrora.cphone.error;

public class RespCodeException extends BaseException {
	private static final long serialVersionUID = -6832312428283145325L;
	
	public RespCodeException() {
		super();
	}
	
	public RespCodeException(String detailMessage) {
		super(detailMessage);
	}
	
	public RespCodeException(Throwable throwable) {
		super(throwable);
	}

	public RespCodeException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
