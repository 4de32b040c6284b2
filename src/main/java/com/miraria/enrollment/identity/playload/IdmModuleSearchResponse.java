/*
 * Module search results: the constructor takes an untyped List<Object> and passes it to
 * IdmSearchResponse, typed for IdmModules dtos.
 */
package com.miraria.enrollment.identity.playload;

import com.miraria.enrollment.identity.dto.IdmModules;

import java.util.List;

public class IdmModuleSearchResponse extends IdmSearchResponse<IdmModules> {

	public IdmModuleSearchResponse(List<Object> results) {
		super(results);
	}
}
