/*
 * The three constructor values are fixed except officeId, which also has a setter; userId and
 * officeType stay null until they are set.
 */
package com.miraria.enrollment.identity.dto;

/**
 * What a token decodes to: the user name, the password hash and the office id, and, once the user
 * is found, the user's id and office type.
 */
public class AuthenticationInfo {

	private String userName;

	private String password;

	private Integer officeId;

	private Integer userId;

	private String officeType;

	/**
	 * officeId arrives as text and is parsed, so a null or non-numeric value throws
	 * NumberFormatException.
	 */
	public AuthenticationInfo(String userName, String password, String officeId) {
		this.userName = userName;
		this.password = password;
		this.officeId = Integer.valueOf(officeId);
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public Integer getOfficeId() {
		return officeId;
	}

	public void setOfficeId(Integer officeId) {
		this.officeId = officeId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getOfficeType() {
		return officeType;
	}

	public void setOfficeType(String officeType) {
		this.officeType = officeType;
	}
}
