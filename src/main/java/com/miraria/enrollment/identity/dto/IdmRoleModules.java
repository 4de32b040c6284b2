/*
 * Flattens a role-module link entity into ids and names read through its role and module. Nothing
 * can change it after construction.
 */
package com.miraria.enrollment.identity.dto;

/**
 * The link of a role to a module, with the ids and names of both.
 */
public class IdmRoleModules {

	private Integer id;

	private Integer roleId;

	private String roleName;

	private Integer moduleId;

	private String moduleName;

	/**
	 * getRole() and getModule() must both be non-null, or this throws NullPointerException. The
	 * names are copied once and do not follow later renames.
	 */
	public IdmRoleModules(com.miraria.enrollment.identity.entity.IdmRoleModules roleModulesEO) {
		this.id = roleModulesEO.getId();
		this.roleId = roleModulesEO.getRole().getId();
		this.roleName = roleModulesEO.getRole().getRoleName();
		this.moduleId = roleModulesEO.getModule().getId();
		this.moduleName = roleModulesEO.getModule().getModuleName();
	}

	public Integer getId() {
		return id;
	}

	public Integer getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public Integer getModuleId() {
		return moduleId;
	}

	public String getModuleName() {
		return moduleName;
	}
}
