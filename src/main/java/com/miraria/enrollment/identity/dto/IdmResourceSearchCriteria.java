/*
 * Filters resources by value, which carries @Like and @ToUpper, and by moduleId, which carries
 * neither. Paging comes from SearchCriteria.
 */
package com.miraria.enrollment.identity.dto;

import com.miraria.enrollment.identity.utils.Like;
import com.miraria.enrollment.identity.utils.ToUpper;

public class IdmResourceSearchCriteria extends SearchCriteria {

	@Like
	@ToUpper
	private String value;

	private Integer moduleId;

	public void setValue(String value) {
		this.value = value;
	}

	public void setModuleId(Integer moduleId) {
		this.moduleId = moduleId;
	}
}
