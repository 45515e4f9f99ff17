/*
 * Empty BaseException subclass with only the implicit no-argument constructor.
 */
package com.garrora.cphone.error;

@SuppressWarnings("serial")
public class HttpStatusException extends BaseException {

}
