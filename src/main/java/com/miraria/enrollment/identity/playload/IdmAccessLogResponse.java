/*
 * Status-only response for an access-log write; it adds nothing to IdmStatusResponse.
 */
package com.miraria.enrollment.identity.playload;

public class IdmAccessLogResponse extends IdmStatusResponse {

	public IdmAccessLogResponse(String status) {
		super(status);
	}
}
