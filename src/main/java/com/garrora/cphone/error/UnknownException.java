package com.garrora.cphone.error;

/**
 * Malformed JSON, a missing status or result, a failed request or anything else unexpected.
 */
public class UnknownException extends BaseException {
	private static final long serialVersionUID = -4467262418385092941L;

	public UnknownException() {
		super();
	}

	public UnknownException(Throwable throwable) {
		super(throwable);
	}

}
