/*
 * Adapts an array result to the base class's list form by wrapping it with Arrays.asList.
 */
package com.miraria.enrollment.identity.playload;

import com.miraria.enrollment.identity.dto.IdmUser;

import java.util.Arrays;

public class IdmUserSearchResponse extends IdmSearchResponse<IdmUser> {

	/**
	 * From {page, total count}.
	 */
	public IdmUserSearchResponse(Object[] results) {
		super(Arrays.asList(results));
	}
}
