/*
 * Adds nothing to IdmRoleModules; it only passes the entity to the parent constructor.
 */
package com.miraria.enrollment.identity.dto;

/**
 * The link of a role to a module, as RoleModuleService names it.
 */
public class RoleModule extends IdmRoleModules {

	public RoleModule(com.miraria.enrollment.identity.entity.IdmRoleModules roleModulesEO) {
		super(roleModulesEO);
	}
}
