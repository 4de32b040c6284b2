/*
 * Login credentials plus an optional office id; AccessTest sets office 7 and later reads that same
 * office back from the decoded token.
 */
package com.miraria.enrollment.identity.playload;

/**
 * The credentials a token is asked for with; the office id, where given, must be the user's.
 */
public class TokenRequest extends IdmLoginRequest {

	private Integer officeId;

	public Integer getOfficeId() {
		return officeId;
	}

	public void setOfficeId(Integer officeId) {
		this.officeId = officeId;
	}
}
