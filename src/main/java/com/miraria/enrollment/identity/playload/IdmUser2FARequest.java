/*
 * Request to check a two-factor code for a user and jail id against a caller-given time, not the
 * server's clock.
 */
package com.miraria.enrollment.identity.playload;

/**
 * A two-factor code to verify, with the current time in milliseconds.
 */
public class IdmUser2FARequest {

	private Integer userId;

	private Integer jailId;

	private String otp;

	/**
	 * Milliseconds compared with the stored code's expiry; IdentityServiceTest expects a time past
	 * the expiry to give TIME_OUT.
	 */
	private Long currenTime;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getJailId() {
		return jailId;
	}

	public void setJailId(Integer jailId) {
		this.jailId = jailId;
	}

	public String getOtp() {
		return otp;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}

	public Long getCurrenTime() {
		return currenTime;
	}

	public void setCurrenTime(Long currenTime) {
		this.currenTime = currenTime;
	}
}
