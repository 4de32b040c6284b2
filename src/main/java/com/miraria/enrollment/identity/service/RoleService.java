/*
 * Declares the role operations: creating, updating, deleting, fetching and searching roles, and
 * linking a role to a set of module ids. Callers pass role data objects or request payloads and
 * get back response objects. Every failure is signalled with IdmException rather than a status
 * value. A role-module link names a role id, so that role must already exist before modules can be
 * linked to it.
 */
package com.miraria.enrollment.identity.service;

import com.miraria.enrollment.identity.dto.IdmRole;
import com.miraria.enrollment.identity.dto.IdmRoleSearchCriteria;
import com.miraria.enrollment.identity.playload.IdmRoleModuleRequest;
import com.miraria.enrollment.identity.playload.IdmRoleModuleResponse;
import com.miraria.enrollment.identity.playload.IdmRoleModuleSearchRequest;
import com.miraria.enrollment.identity.playload.IdmRoleModuleSearchResponse;
import com.miraria.enrollment.identity.playload.IdmRoleResponse;
import com.miraria.enrollment.identity.playload.IdmRoleSearchResponse;
import com.miraria.enrollment.identity.utils.IdmException;

/**
 * RoleServiceImpl implements this contract over a ServiceManager that it builds from the
 * EntityManager given to its constructor. Update methods there replace a role's module links
 * inside one manager transaction.
 */
public interface RoleService {

	/**
	 * This method is used to create a role in the DB and returns the role object.
	 * Mandatory : roleBO (IdmRole)
	 * 
	 * @param : IdmRole obj
	 * @return : IdmRoleResponse object with status as "SUCCESS" on success
	 * 			otherwise throws exception
	 * @throws IdmException : if anything goes wrong
	 */
	public IdmRoleResponse createRole (IdmRole roleBO) throws IdmException;
	
	
	/**
	 * This method is used to update the given role.
	 * Mandatory : roleBO with id (IdmRole)
	 * 
	 * @param : IdmRole obj with id
	 * @return : IdmRoleResponse object with status as "SUCCESS" on success
	 * 			otherwise throws exception
	 * @throws IdmException : if anything goes wrong
	 */
	public IdmRoleResponse updateRole (IdmRole roleBO) throws IdmException;
	
	
	/**
	 * This method is used to delete the given role id.
	 * Mandatory : roleId (Integer)
	 * 
	 * @param roleId : Integer role id
	 * @return : IdmRoleResponse object with status as "SUCCESS" on success
	 * 			otherwise throws exception
	 * @throws IdmException : if anything goes wrong
	 */
	public IdmRoleResponse deleteRole (Integer roleId) throws IdmException;
	
	
	/**
	 * This method is used to fetch IdmRole object by given role id
	 * @param roleId : Integer role id
	 * @return : IdmRole object
	 * @throws IdmException : if anything goes wrong
	 */
	public IdmRole getRoleById (Integer roleId) throws IdmException;
	
	
	/**
	 * This method is used to search role in the DB by given parts of role and returns the list of roles.
	 * Mandatory : criteria(IdmRoleSearchCriteria)
	 * 
	 * @param : IdmRoleSearchCriteria obj
	 * @return : IdmRoleSearchResponse object with the matched roles and total count
	 * 			on success otherwise throws exception
	 * @throws IdmException : if anything goes wrong 
	 */
	public IdmRoleSearchResponse searchRole (IdmRoleSearchCriteria idmRoleSearchCriteria) throws IdmException;
	
	
	/**
	 * This method is used to create Role module relationship for the given role
	 * Mandatory : 1. Role ID
	 * 	  	   	   2. Module ID list
	 * @param request : IdmRoleModuleRequest
	 * @return : IdmRoleModuleResponse object with status as "SUCCESS" on success
	 * 				otherwise throws exception
	 * @throw : if anything goes wrong
	 */
	public IdmRoleModuleResponse createRoleModule (IdmRoleModuleRequest request) throws IdmException;
	
	
	/**
	 * This method is used to update Role module relationship for the given role
	 * Mandatory : 1. Role ID
	 * 	  	   	   2. Module ID list
	 * @param request : IdmRoleModuleRequest
	 * @return : IdmRoleModuleResponse object with status as "SUCCESS" on success
	 * 				otherwise throws exception
	 * @throw : if anything goes wrong
	 */
	public IdmRoleModuleResponse updateRoleModule (IdmRoleModuleRequest request) throws IdmException;
	
	
	/**
	 * Searches role-module links by the request's role name and module name. Each name that is
	 * given is trimmed, upper-cased and matched exactly, and a blank one adds no filter, so an
	 * empty request returns every link. The response holds the matched links and their total
	 * count, or an empty list and zero when nothing matches.
	 */
	public IdmRoleModuleSearchResponse searchRoleModule (IdmRoleModuleSearchRequest request) throws IdmException;
}
