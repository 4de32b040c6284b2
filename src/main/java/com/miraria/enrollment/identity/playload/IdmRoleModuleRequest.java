/*
 * Links one role to several modules at once, with one roleId and a list of module ids. main sends
 * the same shape through RoleModuleServiceRequest with a one-element list.
 */
package com.miraria.enrollment.identity.playload;

import java.util.List;

public class IdmRoleModuleRequest {

	private Integer roleId;

	private List<Integer> moduleIdList;

	public Integer getRoleId() {
		return roleId;
	}

	public void setRoleId(Integer roleId) {
		this.roleId = roleId;
	}

	public List<Integer> getModuleIdList() {
		return moduleIdList;
	}

	public void setModuleIdList(List<Integer> moduleIdList) {
		this.moduleIdList = moduleIdList;
	}
}
