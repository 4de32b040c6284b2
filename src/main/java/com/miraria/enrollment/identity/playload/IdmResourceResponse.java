/*
 * Status-only result of creating a resource; main prints its status.
 */
package com.miraria.enrollment.identity.playload;

public class IdmResourceResponse extends IdmStatusResponse {

	public IdmResourceResponse(String status) {
		super(status);
	}
}
