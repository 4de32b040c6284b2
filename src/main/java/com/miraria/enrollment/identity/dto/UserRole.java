/*
 * Flattens a user-role link entity into ids and names read through its user and role.
 */
package com.miraria.enrollment.identity.dto;

/**
 * The link of a user to a role, with the ids and names of both.
 */
public class UserRole {

	private Integer id;

	private Integer userId;

	private String userName;

	private Integer roleId;

	private String roleName;

	/**
	 * getUser() and getRole() must both be non-null, or this throws NullPointerException. The
	 * names are copied once and do not follow later changes.
	 */
	public UserRole(com.miraria.enrollment.identity.entity.IdmUserRole userRoleEO) {
		this.id = userRoleEO.getId();
		this.userId = userRoleEO.getUser().getId();
		this.userName = userRoleEO.getUser().getUserName();
		this.roleId = userRoleEO.getRole().getId();
		this.roleName = userRoleEO.getRole().getRoleName();
	}

	public Integer getId() {
		return id;
	}

	public Integer getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public Integer getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}
}
