/*
 * Status-only answer to an authorization check; main prints the status of each check.
 */
package com.miraria.enrollment.identity.playload;

public class IdmAuthorizationResponse extends IdmStatusResponse {

	public IdmAuthorizationResponse(String status) {
		super(status);
	}
}
