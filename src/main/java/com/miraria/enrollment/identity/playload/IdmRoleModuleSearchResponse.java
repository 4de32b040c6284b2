/*
 * A page of role-module links and their total count, unpacked by the base class from [page, total
 * count].
 */
package com.miraria.enrollment.identity.playload;

import com.miraria.enrollment.identity.dto.IdmRoleModules;

import java.util.List;

public class IdmRoleModuleSearchResponse extends IdmSearchResponse<IdmRoleModules> {

	public IdmRoleModuleSearchResponse(List<Object> results) {
		super(results);
	}
}
