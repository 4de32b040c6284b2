/*
 * Declares create, update, delete and paged search for resources, which belong to a module;
 * failures surface as IdmException.
 */
package com.miraria.enrollment.identity.service;

import com.miraria.enrollment.identity.dto.IdmResourceSearchCriteria;
import com.miraria.enrollment.identity.dto.IdmResources;
import com.miraria.enrollment.identity.playload.IdmResourceResponse;
import com.miraria.enrollment.identity.playload.IdmResourceSearchResponse;
import com.miraria.enrollment.identity.utils.IdmException;

public interface ResourceService {

	/**
	 * Each resource carries a module id and a value, and together these two identify it.
	 */
	IdmResourceResponse createResource(IdmResources resources) throws IdmException;
	
	IdmResourceResponse updateResource(IdmResources resources) throws IdmException;
	
	IdmResourceResponse deleteResource(Integer id) throws IdmException;
	
	IdmResourceSearchResponse searchResource(IdmResourceSearchCriteria criteria) throws IdmException;
}
