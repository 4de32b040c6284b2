/*
 * Plain carrier for a two-factor record: userId, jailId, the code, and its creation and expiry
 * times. The entity Idm2FAUser holds the same fields with userId as its key.
 */
package com.miraria.enrollment.identity.dto;

/**
 * A user's two-factor code and the times, in milliseconds, that it was made and that it expires.
 */
public class IdmUser2FA {

	private Integer userId;

	private Integer jailId;

	private String otp;

	private Long creationTime;

	private Long expireTime;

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

	public Long getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(Long creationTime) {
		this.creationTime = creationTime;
	}

	public Long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(Long expireTime) {
		this.expireTime = expireTime;
	}
}
