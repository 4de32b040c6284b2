/*
 * Filters roles by roleName, marked @Like and @ToUpper, as the entity's roleName is marked
 * @ToUpper. Paging comes from SearchCriteria.
 */
package com.miraria.enrollment.identity.dto;

import com.miraria.enrollment.identity.utils.Like;
import com.miraria.enrollment.identity.utils.ToUpper;

public class IdmRoleSearchCriteria extends SearchCriteria {

	@Like
	@ToUpper
	private String roleName;

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
