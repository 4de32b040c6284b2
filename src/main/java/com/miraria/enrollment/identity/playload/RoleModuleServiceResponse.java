/*
 * Status-only answer whose constructor passes the status straight to its base.
 */
package com.miraria.enrollment.identity.playload;

/**
 * The answer of RoleModuleService: "SUCCESS" or "FAILED".
 */
public class RoleModuleServiceResponse extends IdmRoleModuleResponse {

	public RoleModuleServiceResponse(String status) {
		super(status);
	}
}
