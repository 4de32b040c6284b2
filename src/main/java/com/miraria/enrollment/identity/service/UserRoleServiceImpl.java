/*
 * Implements the user-role operations over one ServiceManager built from the constructor's
 * EntityManager. Each method checks the manager, its EntityManager and the request, and throws
 * IdmException with a message on bad input. Creating links loads the user and every requested
 * role, refuses the whole request if any id is unknown, then persists one IdmUserRole per role.
 * Updating deletes the user's links and recreates them in one transaction. Searches write the
 * filter values into JPQL text and return the converted links with a count.
 */
package com.miraria.enrollment.identity.service;

import com.miraria.enrollment.identity.dto.IdmUserRoleSearchCriteria;
import com.miraria.enrollment.identity.dto.UserRole;
import com.miraria.enrollment.identity.entity.IdmRole;
import com.miraria.enrollment.identity.entity.IdmUser;
import com.miraria.enrollment.identity.entity.IdmUserRole;
import com.miraria.enrollment.identity.manager.ServiceManager;
import com.miraria.enrollment.identity.manager.ServiceManagerBean;
import com.miraria.enrollment.identity.playload.IdmUserRoleRequest;
import com.miraria.enrollment.identity.playload.IdmUserRoleResponse;
import com.miraria.enrollment.identity.playload.IdmUserRoleSearchResponse;
import com.miraria.enrollment.identity.utils.IdmException;
import com.miraria.enrollment.identity.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;

public class UserRoleServiceImpl implements UserRoleService {
	
	private ServiceManager manager = null;
	
	public UserRoleServiceImpl (EntityManager em) {
		manager = new ServiceManagerBean (em);
	}

	/**
	 * Every id is validated before the first link is persisted.
	 */
	@Override
	public IdmUserRoleResponse createUserRole(IdmUserRoleRequest request) throws IdmException {
		
		if (manager == null || manager.getEm() == null) {
			throw new IdmException ("Initialize service first");
		}
		if (request == null) {
			throw new IdmException ("UserRole request not found!");
		}
		if (Utils.isNull(request.getUserId())) {
			throw new IdmException ("UserId not found in request!");
		}
		if (request.getRoleIdList() == null || request.getRoleIdList().isEmpty()) {
			throw new IdmException ("RoleId list not found!");
		}
		
		try {
			IdmUser userEO = manager.findById(IdmUser.class, request.getUserId(), true);
			if (userEO == null || Utils.isNull (userEO.getId())) {
				throw new IdmException ("Invalid user id:"+request.getUserId());
			}
			
			List<IdmRole> roleListEO = manager
					.findByIdIn(IdmRole.class, Utils.listToString(request.getRoleIdList()), false);
			if (roleListEO == null || roleListEO.size() <= 0) {
				throw new IdmException ("Invalid role id list!");
			}
			// Example: role ids [2, 5] where only 2 exists load one role; 1 is not 2, so the
			// request fails. IdmExceptions thrown in this try are caught below and wrapped again.
			if (request.getRoleIdList().size() != roleListEO.size()) {
				throw new IdmException ("One of the role id list is invalid!");
			}
			
			// The two map steps set the role, then the user, on a new link for each loaded role.
			// forEachOrdered then persists the links in the order the roles were loaded.
			roleListEO.stream()
			.filter(roleEO -> roleEO != null && !Utils.isNull (roleEO.getId()))
			.map(roleEO -> {
				IdmUserRole idmUserRoleEO = new IdmUserRole();
				idmUserRoleEO.setRole(roleEO);
				return idmUserRoleEO;
			})
			.map(idmUserRoleEO -> {
				idmUserRoleEO.setUser(userEO);
				return idmUserRoleEO;
			})
			.forEachOrdered(idmUserRoleEO -> {
				manager.persist(idmUserRoleEO);
			});
			
		} catch (Throwable t) {
			throw new IdmException (t);
		}
		
		return new IdmUserRoleResponse ("SUCCESS");
	}

	/**
	 * The transaction call sits in no try block, so whatever inTransaction throws reaches the
	 * caller as it is.
	 */
	@Override
	public IdmUserRoleResponse updateUserRole(IdmUserRoleRequest request) throws IdmException {
		
		if (manager == null || manager.getEm() == null) {
			throw new IdmException ("Initialize service first");
		}
		if (request == null) {
			throw new IdmException ("UserRole request not found!");
		}
		if (Utils.isNull(request.getUserId())) {
			throw new IdmException ("UserId not found in request!");
		}
		if (request.getRoleIdList() == null || request.getRoleIdList().isEmpty()) {
			throw new IdmException ("RoleId list not found!");
		}
		// userId is an Integer, so only its digits enter the query.
		String jpql = "delete from IdmUserRole o where o.user.id ="+request.getUserId();
		// The delete and the new roles stand or fall together: an invalid request keeps the old roles
		return manager.inTransaction(() -> {
			manager.deleteByJpql(jpql);
			// createUserRole repeats the request checks and looks up the user and roles, and its
			// response becomes the result.
			return createUserRole (request);
		});
	}

	/**
	 * Each given filter adds one exact-match condition: user id, then the trimmed, upper-cased
	 * user name and role name. The page is read with the criteria's start index and limit.
	 */
	@Override
	public IdmUserRoleSearchResponse searchUserRole(IdmUserRoleSearchCriteria criteria) throws IdmException {
		
		if (manager == null || manager.getEm() == null) {
			throw new IdmException ("Initialize service first");
		}
		if (criteria == null) {
			throw new IdmException ("Search request not found!");
		}
		String select = "select o from IdmUserRole o where 1=1 ";
		String count = "select count(o.id) from IdmUserRole o where 1=1 ";
		String whereJPQL = "";
		
		if (!Utils.isNull(criteria.getUserId())) {
			whereJPQL += " and o.user.id = "+criteria.getUserId();
		}
		// Single quotes are doubled so the values stay inside the JPQL string literals
		if (!Utils.isEmpty (criteria.getUserName())) {
			whereJPQL += " and o.user.userName = '"+criteria.getUserName().trim().toUpperCase().replace("'", "''")+"'";
		}
		if (!Utils.isEmpty (criteria.getRoleName())) {
			whereJPQL += " and o.role.roleName = '"+criteria.getRoleName().trim().toUpperCase().replace("'", "''")+"'";
		}
		
		List<UserRole> idmUserRoles = new ArrayList<>();
		Integer totalCount = 0;
		
		try {
			List<IdmUserRole> userRolesEO = manager
					.findByJpqlQuery(select+whereJPQL, criteria, IdmUserRole.class, 
							criteria.getStartIndex(), criteria.getLimit());
			
			// The count runs only when the page has rows, so a page past the end of the matches
			// reports totalCount 0.
			if (userRolesEO != null && userRolesEO.size() > 0) {
				totalCount = manager.findCountByJpqlQuery(count+whereJPQL, criteria);
				userRolesEO.stream()
				.filter(userRoleEO -> userRoleEO != null && !Utils.isNull (userRoleEO.getId()))
				.forEach(userRoleEO -> {
					userRoleEO.getUser();
					userRoleEO.getRole();
					
					idmUserRoles.add(new UserRole (userRoleEO));
				});
			}
		} catch (Throwable t) {
			throw new IdmException (t);
		}
		
		return new IdmUserRoleSearchResponse (Arrays.asList(new Object[]{idmUserRoles, totalCount}));
	}

	/**
	 * Loads every link of one user without paging.
	 */
	@Override
	public IdmUserRoleSearchResponse getRoleByUserId(Integer userId) throws IdmException {
		
		if (manager == null || manager.getEm() == null) {
			throw new IdmException ("Initialize service first");
		}
		if (Utils.isNull(userId)) {
			throw new IdmException ("User Id is empty!");
		}
		
		String select = "select o from IdmUserRole o where o.user.id = "+userId;
		
		List<UserRole> idmUserRoles = new ArrayList<>();
		Integer totalCount = 0;
		
		try {
			List<IdmUserRole> userRolesEO = manager
					.findByJpqlQuery(select, IdmUserRole.class);
			
			if (userRolesEO != null && userRolesEO.size() > 0) {
				// Taken before the filter below drops null or id-less rows, so totalCount can
				// exceed the size of the returned list.
				totalCount = userRolesEO.size();
				userRolesEO.stream()
				.filter(userRoleEO -> userRoleEO != null && !Utils.isNull (userRoleEO.getId()))
				.forEach(userRoleEO -> {
					userRoleEO.getUser();
					userRoleEO.getRole();
					
					idmUserRoles.add(new UserRole (userRoleEO));
				});
			}
		} catch (Throwable t) {
			throw new IdmException (t);
		}
		
		return new IdmUserRoleSearchResponse (Arrays.asList(new Object[]{idmUserRoles, totalCount}));
	}
}
