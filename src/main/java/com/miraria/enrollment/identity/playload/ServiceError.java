/*
 * Carries one error message; TokenResponse and other answers hold it in place of a result.
 */
package com.miraria.enrollment.identity.playload;

public class ServiceError {

	private String message;

	public ServiceError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
