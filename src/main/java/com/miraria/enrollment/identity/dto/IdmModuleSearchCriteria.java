/*
 * Filters modules by moduleName, marked @Like and @ToUpper, as the entity's moduleName is marked
 * @ToUpper. Paging comes from SearchCriteria.
 */
package com.miraria.enrollment.identity.dto;

import com.miraria.enrollment.identity.utils.Like;
import com.miraria.enrollment.identity.utils.ToUpper;

public class IdmModuleSearchCriteria extends SearchCriteria {

	@Like
	@ToUpper
	private String moduleName;

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
}
