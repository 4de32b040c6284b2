/*
 * Base of every search criteria here. findByJpqlQuery receives startIndex and limit as separate
 * arguments and pages only when both are non-null.
 */
package com.miraria.enrollment.identity.dto;

import com.miraria.enrollment.identity.utils.Comparable;

/**
 * The page that a search criteria asks for: rows from startIndex, at most limit of them. Neither
 * is compared in the query.
 */
public class SearchCriteria {

	@Comparable(enabled = false)
	private Integer startIndex;

	@Comparable(enabled = false)
	private Integer limit;

	public Integer getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(Integer startIndex) {
		this.startIndex = startIndex;
	}

	public Integer getLimit() {
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}
}
