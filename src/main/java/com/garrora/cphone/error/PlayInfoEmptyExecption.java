/*
 * Exception type derived from BaseException with no state of its own. It can be built empty or
 * from a message, a cause or both, all delegated to super.
 */
package com.garrora.cphone.error;

public class PlayInfoEmptyExecption extends BaseException {
	private static final long serialVersionUID = 485326839242499730L;

	public PlayInfoEmptyExecption() {
		super();
	}
	
	public PlayInfoEmptyExecption(String detailMessage) {
		super(detailMessage);
	}
	
	public PlayInfoEmptyExecption(Throwable throwable) {
		super(throwable);
	}

	public PlayInfoEmptyExecption(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
