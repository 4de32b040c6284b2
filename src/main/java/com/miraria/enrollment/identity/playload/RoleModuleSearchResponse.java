/*
 * Holds a plain list of role-module links with no total count, unlike the paged search responses;
 * the list is stored as given.
 */
package com.miraria.enrollment.identity.playload;

import com.miraria.enrollment.identity.dto.RoleModule;

import java.util.List;

public class RoleModuleSearchResponse {

	private List<RoleModule> roleModules;

	public RoleModuleSearchResponse(List<RoleModule> roleModules) {
		this.roleModules = roleModules;
	}

	public List<RoleModule> getRoleModules() {
		return roleModules;
	}
}
