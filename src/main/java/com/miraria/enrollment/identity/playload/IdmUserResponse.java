/*
 * Status answer that may also carry a user: the array form reads the user from index 0 and the
 * status from index 1.
 */
package com.miraria.enrollment.identity.playload;

import com.miraria.enrollment.identity.dto.IdmUser;

public class IdmUserResponse extends IdmStatusResponse {

	private IdmUser user;

	public IdmUserResponse(String status) {
		super(status);
	}

	/**
	 * From {user, status}.
	 */
	public IdmUserResponse(Object[] results) {
		super((String) results[1]);
		this.user = (IdmUser) results[0];
	}

	public IdmUser getUser() {
		return user;
	}
}
