/*
 * Status answer that may also carry a role: the status-only constructor leaves the role null, and
 * the array form fills both.
 */
package com.miraria.enrollment.identity.playload;

import com.miraria.enrollment.identity.dto.IdmRole;

public class IdmRoleResponse extends IdmStatusResponse {

	private IdmRole role;

	public IdmRoleResponse(String status) {
		super(status);
	}

	/**
	 * From {role, status}.
	 */
	public IdmRoleResponse(Object[] results) {
		// The status must reach super first, so it is read from index 1 before the role at index
		// 0; a shorter or reordered array fails here.
		super((String) results[1]);
		this.role = (IdmRole) results[0];
	}

	public IdmRole getRole() {
		return role;
	}
}
