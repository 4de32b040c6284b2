/*
 * Status-only result of creating a module; main prints its status.
 */
package com.miraria.enrollment.identity.playload;

public class IdmModuleResponse extends IdmStatusResponse {

	public IdmModuleResponse(String status) {
		super(status);
	}
}
