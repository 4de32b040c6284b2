/*
 * A page of roles with the total count of matches, unpacked by the base class.
 */
package com.miraria.enrollment.identity.playload;

import com.miraria.enrollment.identity.dto.IdmRole;

import java.util.List;

public class IdmRoleSearchResponse extends IdmSearchResponse<IdmRole> {

	public IdmRoleSearchResponse(List<Object> results) {
		super(results);
	}
}
