/*
 * Checked exception for service failures. The wrapping constructor calls cause.getMessage()
 * directly, so a null cause throws NullPointerException, and a cause without a message yields an
 * exception without one.
 */
package com.miraria.enrollment.identity.utils;

/**
 * The checked exception every service reports its failures with. The wrapping form keeps the
 * cause's message, so a wrapped "Module name already exists!" still reads that way.
 */
public class IdmException extends Exception {

	private static final long serialVersionUID = 1L;

	public IdmException(String message) {
		super(message);
	}

	public IdmException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
