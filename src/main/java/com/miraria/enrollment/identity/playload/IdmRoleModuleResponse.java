/*
 * Status-only result of linking a role to modules; main prints its status.
 */
package com.miraria.enrollment.identity.playload;

public class IdmRoleModuleResponse extends IdmStatusResponse {

	public IdmRoleModuleResponse(String status) {
		super(status);
	}
}
