/*
 * Search filter pairing a role name with a module name for role-module lookups; both fields start
 * null until set.
 */
package com.miraria.enrollment.identity.playload;

public class IdmRoleModuleSearchRequest {

	private String roleName;

	private String moduleName;

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
}
