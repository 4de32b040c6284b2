/*
 * Filters role-module links by roleId and moduleId, both plain Integer fields without annotations.
 * It extends IdmRoleModuleSearchRequest rather than SearchCriteria.
 */
package com.miraria.enrollment.identity.playload;

public class IdmRoleModuleSearchCriteria extends IdmRoleModuleSearchRequest {

	private Integer roleId;

	private Integer moduleId;

	public Integer getRoleId() {
		return roleId;
	}

	public void setRoleId(Integer roleId) {
		this.roleId = roleId;
	}

	public Integer getModuleId() {
		return moduleId;
	}

	public void setModuleId(Integer moduleId) {
		this.moduleId = moduleId;
	}
}
