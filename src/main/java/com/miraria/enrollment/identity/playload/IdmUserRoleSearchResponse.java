/*
 * A page of user-role links and the total count, unpacked by the base class.
 */
package com.miraria.enrollment.identity.playload;

import com.miraria.enrollment.identity.dto.UserRole;

import java.util.List;

public class IdmUserRoleSearchResponse extends IdmSearchResponse<UserRole> {

	public IdmUserRoleSearchResponse(List<Object> results) {
		super(results);
	}
}
