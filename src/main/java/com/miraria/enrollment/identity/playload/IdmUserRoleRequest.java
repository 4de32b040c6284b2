/*
 * Request pairing a user id with a list of role ids; both start null, and the setter stores the
 * list reference as given.
 */
package com.miraria.enrollment.identity.playload;

import java.util.List;

public class IdmUserRoleRequest {

	private Integer userId;

	private List<Integer> roleIdList;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public List<Integer> getRoleIdList() {
		return roleIdList;
	}

	public void setRoleIdList(List<Integer> roleIdList) {
		this.roleIdList = roleIdList;
	}
}
