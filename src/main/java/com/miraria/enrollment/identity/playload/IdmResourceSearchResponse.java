/*
 * Resource search results: the constructor takes an untyped List<Object> and passes it to
 * IdmSearchResponse, typed for IdmResources dtos.
 */
package com.miraria.enrollment.identity.playload;

import com.miraria.enrollment.identity.dto.IdmResources;

import java.util.List;

public class IdmResourceSearchResponse extends IdmSearchResponse<IdmResources> {

	public IdmResourceSearchResponse(List<Object> results) {
		super(results);
	}
}
