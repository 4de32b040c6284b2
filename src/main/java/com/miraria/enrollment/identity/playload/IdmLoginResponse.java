/*
 * main reads getUser().getId() from this response, so a null user would throw NullPointerException
 * there.
 */
package com.miraria.enrollment.identity.playload;

import com.miraria.enrollment.identity.dto.IdmUser;

/**
 * The user that logged in.
 */
public class IdmLoginResponse {

	private IdmUser user;

	public IdmLoginResponse(IdmUser user) {
		this.user = user;
	}

	public IdmUser getUser() {
		return user;
	}
}
