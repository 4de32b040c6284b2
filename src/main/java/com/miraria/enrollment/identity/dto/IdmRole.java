/*
 * Role data for the services, filled from the entity by Utils.copyBean in the second constructor.
 * The no-argument form is how main builds the argument to createRole.
 */
package com.miraria.enrollment.identity.dto;

import com.miraria.enrollment.identity.utils.Utils;

public class IdmRole {

	private Integer id;

	private String roleName;

	public IdmRole() {
	}

	public IdmRole(com.miraria.enrollment.identity.entity.IdmRole roleEO) {
		Utils.copyBean(roleEO, this);
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
