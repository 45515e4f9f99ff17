/*
 * BaseException subtype that adds no fields. Each of its four constructors forwards the given
 * message, cause, both or neither unchanged to BaseException.
 */
package com.garrora.cphone.error;

public class HttpStatusCodeException extends BaseException {
	private static final long serialVersionUID = -5077841494204548586L;
	
	public HttpStatusCodeException() {
		super();
	}
	
	public HttpStatusCodeException(String detailMessage) {
		super(detailMessage);
	}
	
	public HttpStatusCodeException(Throwable throwable) {
		super(throwable);
	}

	public HttpStatusCodeException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
