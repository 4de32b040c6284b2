/*
 * Declares linking a role to a set of modules, replacing a role's module set, and searching those
 * links.
 */
package com.miraria.enrollment.identity.service;

import com.miraria.enrollment.identity.playload.IdmRoleModuleSearchCriteria;
import com.miraria.enrollment.identity.playload.RoleModuleSearchResponse;
import com.miraria.enrollment.identity.playload.RoleModuleServiceRequest;
import com.miraria.enrollment.identity.playload.RoleModuleServiceResponse;
import com.miraria.enrollment.identity.utils.IdmException;

public interface RoleModuleService {
	
	RoleModuleServiceResponse createRoleModule(RoleModuleServiceRequest request) throws IdmException;
	
	/**
	 * Update replaces the role's links with the given list rather than adding to them.
	 */
	RoleModuleServiceResponse updateRoleModule(RoleModuleServiceRequest request) throws IdmException;
	
	RoleModuleSearchResponse searchRoleModule(IdmRoleModuleSearchCriteria criteria) throws IdmException;
}
