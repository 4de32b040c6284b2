/*
 * Implements the role operations through one ServiceManager built from the constructor's
 * EntityManager and shared by every method. Each method checks its input and throws IdmException
 * with a message, then runs its JPQL or entity calls through the manager and wraps any failure in
 * IdmException. Role names are looked up trimmed and upper-cased to reject duplicates on create
 * and update. Module links are created after the role and every module id are checked, and they
 * are replaced by a delete plus a create in one transaction.
 */
package com.miraria.enrollment.identity.service;

import com.miraria.enrollment.identity.dto.IdmRole;
import com.miraria.enrollment.identity.dto.IdmRoleSearchCriteria;
import com.miraria.enrollment.identity.entity.IdmModules;
import com.miraria.enrollment.identity.entity.IdmRoleModules;
import com.miraria.enrollment.identity.manager.ServiceManager;
import com.miraria.enrollment.identity.manager.ServiceManagerBean;
import com.miraria.enrollment.identity.playload.IdmRoleModuleRequest;
import com.miraria.enrollment.identity.playload.IdmRoleModuleResponse;
import com.miraria.enrollment.identity.playload.IdmRoleModuleSearchRequest;
import com.miraria.enrollment.identity.playload.IdmRoleModuleSearchResponse;
import com.miraria.enrollment.identity.playload.IdmRoleResponse;
import com.miraria.enrollment.identity.playload.IdmRoleSearchResponse;
import com.miraria.enrollment.identity.utils.IdmException;
import com.miraria.enrollment.identity.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;

public class RoleServiceImpl implements RoleService {
	
	private ServiceManager manager = null;
	
	/**
	 * The EntityManager goes to ServiceManagerBean. Only createRole also checks that the manager
	 * reports a non-null one.
	 */
	public RoleServiceImpl (EntityManager em) {
		this.manager = new ServiceManagerBean(em);
	}

	/**
	 * Rejects a name already held by a role, copies the data object onto a new entity, persists it
	 * and returns the stored role. Example: " admin " is looked up as ADMIN; if a role with that
	 * name and an id exists, nothing is saved and IdmException is thrown.
	 */
	@Override
	public IdmRoleResponse createRole(IdmRole roleBO) throws IdmException {
		
		// Slot 0 receives the persisted role as a data object and slot 1 the status, the shape the
		// IdmRoleResponse is built from here.
		Object results[] = new Object[2];
		
		if (manager == null || manager.getEm() == null) {
			throw new IdmException ("Initialize service first");
		}
		if (roleBO == null) {
			throw new IdmException ("Role create criteria cannot be empty!");
		}
		
		/**
		 * Check if this role name already exists
		 */
		String jpql = "select o from IdmRole o where o.roleName = ?1 ";
		com.miraria.enrollment.identity.entity.IdmRole roleEO = manager.findSingleResultByJpqlQuery(jpql, 
				com.miraria.enrollment.identity.entity.IdmRole.class, 
				Arrays.asList(new Object[]{roleBO.getRoleName().trim().toUpperCase()}));
		
		if (roleEO != null && !Utils.isNull(roleEO.getId())) {
			throw new IdmException("Role name already exists!");
		}
		// A fresh entity is used, so a looked-up row without an id is never modified or saved.
		roleEO = new com.miraria.enrollment.identity.entity.IdmRole();
		Utils.copyBean(roleBO, roleEO);
		
		try {
			roleEO = manager.persist(roleEO);
			// Wraps the entity returned by persist, so the response carries what the manager
			// stored rather than the request object.
			results[0] = new IdmRole (roleEO);
		} catch (Throwable t) {
			throw new IdmException (t);
		}
		
		results[1] = "SUCCESS";
		
		return new IdmRoleResponse (results);
	}

	
	/**
	 * Loads the role by id and rejects a name used by a different role, then copies the data
	 * object onto the loaded entity and saves it. Example: for id 5 named ADMIN, a match with id 5
	 * passes because a role may keep its own name, while a match with id 7 throws.
	 */
	@Override
	public IdmRoleResponse updateRole (IdmRole roleBO) throws IdmException {
		
		if (manager == null) {
			throw new IdmException ("Initialize service first");
		}
		if (roleBO == null) {
			throw new IdmException ("Role not found in update request!");
		}
		if (Utils.isNull(roleBO.getId())) {
			throw new IdmException ("Role id not found in update request!");
		}
		
		com.miraria.enrollment.identity.entity.IdmRole roleEO = manager.findById(com.miraria.enrollment.identity.entity.IdmRole.class, roleBO.getId());
		if (roleEO == null || Utils.isNull(roleEO.getId())) {
			throw new IdmException ("Role not found with id:"+roleBO.getId());
		}
		
		/**
		 * Check the role name is not used by another role
		 */
		String jpql = "select o from IdmRole o where o.roleName = ?1 ";
		com.miraria.enrollment.identity.entity.IdmRole roleDUPEO = manager.findSingleResultByJpqlQuery(jpql, 
				com.miraria.enrollment.identity.entity.IdmRole.class, 
				Arrays.asList(new Object[]{roleBO.getRoleName().trim().toUpperCase()}));
		
		// The ids are Integer objects, so they are compared with equals; == would compare
		// references.
		if (roleDUPEO != null && !Utils.isNull(roleDUPEO.getId())
				&& !roleDUPEO.getId().equals(roleBO.getId())) {
			throw new IdmException("Role name already exists!");
		}
		
		// Copying happens only after both checks pass, so a rejected update leaves the loaded
		// entity untouched.
		Utils.copyBean(roleBO, roleEO);
		try {
			manager.update (roleEO);
		} catch (Throwable t) {
			throw new IdmException (t);
		}
		return new IdmRoleResponse ("SUCCESS");
	}

	/**
	 * There is no existence check here, and no try block, so anything deleteById throws reaches
	 * the caller unwrapped.
	 */
	@Override
	public IdmRoleResponse deleteRole(Integer roleId) throws IdmException {
		
		if (manager == null) {
			throw new IdmException ("Initialize service first");
		}
		if (Utils.isNull(roleId)) {
			throw new IdmException ("Role id missing!");
		}
		manager.deleteById(com.miraria.enrollment.identity.entity.IdmRole.class, roleId);
		return new IdmRoleResponse ("SUCCESS");
	}

	@Override
	public IdmRole getRoleById(Integer roleId) throws IdmException {
		
		if (manager == null) {
			throw new IdmException ("Initialize service first");
		}
		if (Utils.isNull(roleId)) {
			throw new IdmException ("Role id missing!");
		}
		try {
			com.miraria.enrollment.identity.entity.IdmRole idmRoleEO = 
					manager.findById(com.miraria.enrollment.identity.entity.IdmRole.class, roleId);
			return new IdmRole (idmRoleEO);
			
		} catch (Throwable t) {
			// Only the original message is kept; the original exception is not attached.
			throw new IdmException (t.getMessage());
		}
	}

	/**
	 * The same where text is appended to both the page query and the count query, so the total
	 * uses the same filter as the page.
	 */
	@Override
	public IdmRoleSearchResponse searchRole(IdmRoleSearchCriteria criteria) throws IdmException {
		
		if (manager == null) {
			throw new IdmException ("Initialize service first");
		}
		if (criteria == null) {
			throw new IdmException ("Role search criteria is null!");
		}
		
		String select = "select o from IdmRole o where 1=1 ";
		String count = "select count(o.id) from IdmRole o where 1=1 ";
		String where = Utils.generateSearchQuery (criteria);
		List<IdmRole> idmRoles = new ArrayList<>();
		Integer totalCount = 0;
		
		try {
			List<com.miraria.enrollment.identity.entity.IdmRole> roleList = 
					manager.findByJpqlQuery(select+where, criteria, com.miraria.enrollment.identity.entity.IdmRole.class, 
							criteria.getStartIndex(), criteria.getLimit());
			
			// The count runs only for a non-empty page, so a start index past the last match
			// returns an empty list with totalCount 0 even when matches exist.
			if (roleList != null && roleList.size() > 0) {
				totalCount = manager.findCountByJpqlQuery(count+where, criteria);
				roleList.stream()
				.filter(r -> r != null && !Utils.isNull(r.getId()))
				.forEach(roleEO -> {
					idmRoles.add(new IdmRole (roleEO));
				});
			}
		} catch (Throwable t) {
			throw new IdmException (t);
		}
	
		return new IdmRoleSearchResponse (Arrays.asList(new Object[]{idmRoles, totalCount}));
	}
	
	/**
	 * Links one existing role to every requested module with one IdmRoleModules entity per module.
	 * All ids are checked before any link is saved.
	 */
	@Override
	public IdmRoleModuleResponse createRoleModule (IdmRoleModuleRequest request) throws IdmException {
		
		if (manager == null) {
			throw new IdmException ("Initialize service first");
		}
		if (request == null) {
			throw new IdmException ("RoleModule request is empty!");
		}
		if (Utils.isNull(request.getRoleId())) {
			throw new IdmException ("Role id is missing!");
		}
		if (request.getModuleIdList() == null || request.getModuleIdList().isEmpty()) {
			throw new IdmException ("Module Id list is empty!");
		}
		
		try {
			com.miraria.enrollment.identity.entity.IdmRole roleEO = manager.findById(com.miraria.enrollment.identity.entity.IdmRole.class, request.getRoleId());
			if(roleEO == null || Utils.isNull(roleEO.getId())) {
				// IdmExceptions thrown inside this try are caught below and wrapped again in a new
				// IdmException.
				throw new IdmException ("Invalid role id!");
			}
			List<IdmModules> modulesList = 
					manager.findByIdIn(IdmModules.class,
							Utils.listToString(request.getModuleIdList()), false);
			if (modulesList == null || modulesList.isEmpty()) {
				throw new IdmException ("Module id list is invalid!");
			}
			// Every requested id must match a module. For ids [1, 2, 3] where only 1 and 3 exist,
			// two rows come back and the request fails before any link is saved.
			if(modulesList.size() != request.getModuleIdList().size()) {
				throw new IdmException ("Module id list has an invalid id!");
			}
			
			modulesList.stream()
			.filter(moduleEO -> moduleEO != null && !Utils.isNull(moduleEO.getId()))
			.forEach(moduleEO -> {
				
				IdmRoleModules roleModulesEO = new IdmRoleModules();
				roleModulesEO.setRole(roleEO);
				roleModulesEO.setModule(moduleEO);
				// Each link is persisted on its own, so a failing persist stops the loop and
				// surfaces through the catch below.
				manager.persist(roleModulesEO);
			});
			
		} catch (Throwable t) {
			throw new IdmException (t);
		}
		return new IdmRoleModuleResponse ("SUCCESS");
	}
	
	/**
	 * Replaces all module links of a role: it deletes the existing ones, then reuses
	 * createRoleModule, which repeats the request checks and validates the role and module ids.
	 */
	@Override
	public IdmRoleModuleResponse updateRoleModule (IdmRoleModuleRequest request) throws IdmException {
		
		if (manager == null) {
			throw new IdmException ("Initialize service first");
		}
		if (request == null) {
			throw new IdmException ("RoleModule request is empty!");
		}
		if (Utils.isNull(request.getRoleId())) {
			throw new IdmException ("Role id is missing!");
		}
		if (request.getModuleIdList() == null || request.getModuleIdList().isEmpty()) {
			throw new IdmException ("Module Id list is empty!");
		}
		
		try 
		{
			// The role id is an Integer, so concatenation adds only its digits to the query.
			String jpql = "delete from IdmRoleModules o where o.role.id = "+request.getRoleId();
			// The delete and the new links stand or fall together: an invalid request keeps the old links
			return manager.inTransaction(() -> {
				manager.deleteByJpql(jpql);
				return createRoleModule (request);
			});
		} catch (Throwable t) {
			throw new IdmException (t);
		}
	}

	@Override
	public IdmRoleModuleSearchResponse searchRoleModule(IdmRoleModuleSearchRequest request) throws IdmException {
		
		if (manager == null) {
			throw new IdmException ("Initialize service first");
		}
		if (request == null) {
			throw new IdmException ("RoleModule request is empty!");
		}
		
		String select = "select o from IdmRoleModules o where 1=1 ";
		String count = "select count(o.id) from IdmRoleModules o where 1=1 ";
		// Stays empty when neither name is given, so the query then returns every link.
		String where = "";
		
		// Single quotes are doubled so the values stay inside the JPQL string literals
		if (!Utils.isEmpty (request.getRoleName())) {
			where += " and o.role.roleName = '"+request.getRoleName().trim().toUpperCase().replace("'", "''")+"'";
		}
		if (!Utils.isEmpty (request.getModuleName())) {
			where += " and o.module.moduleName = '"+request.getModuleName().trim().toUpperCase().replace("'", "''")+"'";
		}
		
		List<com.miraria.enrollment.identity.dto.IdmRoleModules> idmRoleModules = new ArrayList<>();
		Integer totalCount = 0;
		
		try {
			// No parameters, start index or limit are passed, so all matches are loaded at once.
			List<IdmRoleModules>
			idmRoleModulesListEO = manager.findByJpqlQuery(select+where, IdmRoleModules.class, null);
			
			if (idmRoleModulesListEO == null || idmRoleModulesListEO.isEmpty()) {
				// With no matches, the response holds an empty list and zero, and the count query
				// is never run.
				return new IdmRoleModuleSearchResponse (Arrays.asList(new Object[]{idmRoleModules, totalCount}));
			}
			totalCount = manager.findCountByJpqlQuery(count+where, request);
			
			idmRoleModulesListEO.stream()
			.filter(idmRoleModulesEO -> idmRoleModulesEO != null && !Utils.isNull (idmRoleModulesEO.getId()))
			.forEach(roleModuleEO -> {
				
				idmRoleModules.add(new com.miraria.enrollment.identity.dto.IdmRoleModules (roleModuleEO));
			});
			
		} catch (Throwable t) {
			throw new IdmException (t);
		}
		
		return new IdmRoleModuleSearchResponse (Arrays.asList(new Object[]{idmRoleModules, totalCount}));
	}

}
