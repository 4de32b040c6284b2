/*
 * Filters user-role links by userId, userName and roleName. Unlike the other criteria, no field
 * carries @Like or @ToUpper, and it has getters as well as setters.
 */
package com.miraria.enrollment.identity.dto;

public class IdmUserRoleSearchCriteria extends SearchCriteria {

	private Integer userId;

	private String userName;

	private String roleName;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
