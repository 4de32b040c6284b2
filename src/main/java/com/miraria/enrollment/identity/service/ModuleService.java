/*
 * Declares create, update, delete and paged search for modules, and reports each failure as
 * IdmException.
 */
package com.miraria.enrollment.identity.service;

import com.miraria.enrollment.identity.dto.IdmModuleSearchCriteria;
import com.miraria.enrollment.identity.dto.IdmModules;
import com.miraria.enrollment.identity.playload.IdmModuleResponse;
import com.miraria.enrollment.identity.playload.IdmModuleSearchResponse;
import com.miraria.enrollment.identity.utils.IdmException;

public interface ModuleService {
	IdmModuleResponse createModule(IdmModules modulesBO) throws IdmException;
	
	IdmModuleResponse updateModule(IdmModules modulesBO) throws IdmException;
	
	IdmModuleResponse deleteModule(Integer id) throws IdmException;
	
	/**
	 * The search response bundles one page of modules with a total count for paging.
	 */
	IdmModuleSearchResponse searchModule(IdmModuleSearchCriteria criteria) throws IdmException;
}
