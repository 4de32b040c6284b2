/*
 * Generic paged result unpacked from a two-element list; each subclass fixes the element type and
 * hands the list through unchanged.
 */
package com.miraria.enrollment.identity.playload;

import java.util.List;

/**
 * A page of a search and the total count of the rows that match.
 */
public class IdmSearchResponse<T> {

	private List<T> results;

	private Integer totalCount;

	/**
	 * From [page, total count].
	 */
	@SuppressWarnings("unchecked")
	public IdmSearchResponse(List<Object> results) {
		// Unchecked cast: the element type is not checked here, so a wrong one surfaces only when
		// a caller reads an element.
		this.results = (List<T>) results.get(0);
		this.totalCount = (Integer) results.get(1);
	}

	public List<T> getResults() {
		return results;
	}

	public Integer getTotalCount() {
		return totalCount;
	}
}
