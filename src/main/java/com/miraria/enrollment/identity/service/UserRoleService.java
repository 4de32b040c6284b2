/*
 * Declares the user-role operations: linking a user to a list of role ids, replacing that list,
 * searching the links by criteria and listing one user's roles. Each result arrives in a response
 * object carrying the links or a status, and every failure arrives as IdmException.
 */
package com.miraria.enrollment.identity.service;

import com.miraria.enrollment.identity.dto.IdmUserRoleSearchCriteria;
import com.miraria.enrollment.identity.playload.IdmUserRoleRequest;
import com.miraria.enrollment.identity.playload.IdmUserRoleResponse;
import com.miraria.enrollment.identity.playload.IdmUserRoleSearchResponse;
import com.miraria.enrollment.identity.utils.IdmException;

/**
 * In UserRoleServiceImpl, updateUserRole deletes a user's links and recreates them in one
 * transaction. getRoleByUserId returns every link without paging, and its count is the number of
 * rows loaded.
 */
public interface UserRoleService {

	/**
	 * This method is used to create User role relation for the given user
	 * @param request : IdmUserRoleRequest
	 * @return : IdmUserRoleResponse object with status as "SUCCESS" on success 
	 * 				otherwise exception.
	 * @throws IdmException : if anything goes wrong
	 */
	public IdmUserRoleResponse createUserRole (IdmUserRoleRequest request) throws IdmException;
	
	
	/**
	 * This method is used to update User role relation for the given user
	 * @param request : IdmUserRoleRequest
	 * @return : IdmUserRoleResponse object with status as "SUCCESS" on success 
	 * 				otherwise exception.
	 * @throws IdmException : if anything goes wrong
	 */
	public IdmUserRoleResponse updateUserRole (IdmUserRoleRequest request) throws IdmException;
	
	
	/**
	 * This method is used to search User role relation by given criteria
	 * @param criteria : IdmUserRoleSearchCriteria
	 * @return : IdmUserRoleSearchResponse object with the matched user roles and total count
	 * 				on success otherwise exception.
	 * @throws IdmException : if anything goes wrong
	 */
	public IdmUserRoleSearchResponse searchUserRole (IdmUserRoleSearchCriteria criteria) throws IdmException;
	
	
	/**
	 * This method is used to fetch all roles for the given user id.
	 * @param userId
	 * @return IdmUserRoleSearchResponse object with the user roles and their count
	 * 				otherwise exception
	 */
	public IdmUserRoleSearchResponse getRoleByUserId (Integer userId) throws IdmException;
}
