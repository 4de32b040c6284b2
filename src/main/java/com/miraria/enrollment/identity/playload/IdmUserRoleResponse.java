/*
 * Status-only answer for user-role operations, adding nothing to its base.
 */
package com.miraria.enrollment.identity.playload;

public class IdmUserRoleResponse extends IdmStatusResponse {

	public IdmUserRoleResponse(String status) {
		super(status);
	}
}
