/*
 * Maintains the links between roles and modules as IdmRoleModules rows, built from loaded role and
 * module entities. Create adds one link per requested module. Update deletes all of a role's links
 * and writes the new set. Search filters the links by role and module id or name. Create and
 * update reject bad input up front with exceptions, but they turn failures inside their
 * persistence block into a FAILED response, while search rethrows such failures.
 */
package com.miraria.enrollment.identity.service;

import com.miraria.enrollment.identity.dto.RoleModule;
import com.miraria.enrollment.identity.entity.IdmModules;
import com.miraria.enrollment.identity.entity.IdmRole;
import com.miraria.enrollment.identity.entity.IdmRoleModules;
import com.miraria.enrollment.identity.manager.ServiceManager;
import com.miraria.enrollment.identity.manager.ServiceManagerBean;
import com.miraria.enrollment.identity.playload.IdmRoleModuleSearchCriteria;
import com.miraria.enrollment.identity.playload.RoleModuleSearchResponse;
import com.miraria.enrollment.identity.playload.RoleModuleServiceRequest;
import com.miraria.enrollment.identity.playload.RoleModuleServiceResponse;
import com.miraria.enrollment.identity.utils.IdmException;
import com.miraria.enrollment.identity.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

public class RoleModuleServiceImpl implements RoleModuleService {
	private ServiceManager manager = null;

	public RoleModuleServiceImpl(EntityManager em) {
		manager = new ServiceManagerBean(em);
	}

	@Override
	public RoleModuleServiceResponse createRoleModule(RoleModuleServiceRequest request) throws IdmException {
		if (manager == null || manager.getEm() == null)
			throw new IdmException("Initialize service first");
		if (request == null)
			throw new IdmException("RoleModule is empty in request!");
		if (Utils.isNull(request.getRoleId()))
			throw new IdmException("RoleIdis empty in request!");
		// Create needs at least one module id; update is the only path that accepts an empty list.
		if (request.getModuleIdList() == null || request.getModuleIdList().isEmpty())
			throw new IdmException("Module id list is empty!");
		try {
			IdmRole roleEO = manager.findById(IdmRole.class, request.getRoleId());
			if (roleEO == null || Utils.isNull(roleEO.getId()))
				throw new IdmException("Invalid role id!");
			// The id list is passed to findByIdIn as a string built by Utils.listToString.
			List<IdmModules> modulesEO = manager.findByIdIn(IdmModules.class, Utils.listToString(request.getModuleIdList()), 
					false);
			if (modulesEO == null || modulesEO.isEmpty())
				throw new IdmException("Invalid module id list!");
			// Each requested id must resolve to one module. With ids [3, 3], or [3, 99] where 99
			// is unknown, fewer modules come back than ids were sent, and the whole request is
			// refused.
			if(modulesEO.size() != request.getModuleIdList().size())
				throw new IdmException("Invalid module id list!");
			modulesEO.stream().filter(moduleEO -> (moduleEO != null && !Utils.isNull(moduleEO.getId())))
			.forEach(moduleEO -> {
				IdmRoleModules idmRoleModulesEO = new IdmRoleModules();
				idmRoleModulesEO.setRole(roleEO);
				idmRoleModulesEO.setModule(moduleEO);
				this.manager.persist(idmRoleModulesEO);
			});
		} catch (Throwable t) {
			// Failures inside the try, including the invalid-id checks above, are printed and
			// reported as a FAILED response instead of being thrown.
			t.printStackTrace();
			return new RoleModuleServiceResponse("FAILED");
		}
		return new RoleModuleServiceResponse("SUCCESS");
	}

	@Override
	public RoleModuleServiceResponse updateRoleModule(RoleModuleServiceRequest request) throws IdmException {
		if (manager == null || manager.getEm() == null)
			throw new IdmException("Initialize service first");
		if (request == null)
			throw new IdmException("RoleModule is empty in request!");
		if (Utils.isNull(request.getRoleId()))
			throw new IdmException("RoleIdis empty in request!");
		try {
			IdmRole roleEO = this.manager.findById(IdmRole.class, request.getRoleId());
			if (roleEO == null || Utils.isNull(roleEO.getId()))
				throw new IdmException("Invalid role id!");
			List<IdmModules> modulesEO = null;
			// A null or empty list skips validation and leaves modulesEO null, so the role ends up
			// with no module links.
			if(request.getModuleIdList() != null && !request.getModuleIdList().isEmpty()) {
				modulesEO = this.manager.findByIdIn(IdmModules.class, Utils.listToString(request.getModuleIdList()), 
						false);
				if (modulesEO == null || modulesEO.isEmpty())
					throw new IdmException("Invalid module id list!");
				if(modulesEO.size() != request.getModuleIdList().size())
					throw new IdmException("Invalid module id list!");
			}			
			// The existing links are deleted only after the new list is validated, so a bad list
			// leaves them untouched.
			String sql = "delete from IdmRoleModules o where o.role.id = "+request.getRoleId();
			this.manager.deleteByJpql(sql);
			// New links are written after the delete, which gives replace semantics: the role
			// keeps only the validated modules.
			if(modulesEO != null && modulesEO.size() > 0) {
				modulesEO.stream().filter(moduleEO -> (moduleEO != null && !Utils.isNull(moduleEO.getId())))
				.forEach(moduleEO -> {
					IdmRoleModules idmRoleModulesEO = new IdmRoleModules();
					idmRoleModulesEO.setRole(roleEO);
					idmRoleModulesEO.setModule(moduleEO);
					this.manager.persist(idmRoleModulesEO);
				});
			}
		} catch (Throwable t) {
			t.printStackTrace();
			return new RoleModuleServiceResponse("FAILED");
		}
		return new RoleModuleServiceResponse("SUCCESS");
	}

	@Override
	public RoleModuleSearchResponse searchRoleModule(IdmRoleModuleSearchCriteria criteria) throws IdmException {
		if(this.manager == null || this.manager.getEm() == null)
			throw new IdmException("Initialize service first");
		if(criteria == null)
			throw new IdmException("RoleModule search criteria is empty!");
		RoleModuleSearchResponse response = null;
		try {
			String jpql = "select o from IdmRoleModules o where 1=1 ";
			List<Object> params = new ArrayList<>();
			if(!Utils.isNull(criteria.getRoleId())) {
				params.add(criteria.getRoleId());
				// Placeholders are numbered by the list size after each add. With a role id and a
				// module name given, the query uses ?1 for the role id and ?2 for the name.
				jpql += " and o.role.id = ?"+params.size();
			}
			if(!Utils.isNull(criteria.getModuleId())) {
				params.add(criteria.getModuleId());
				jpql += " and o.module.id = ?"+params.size();
			}
			// names are passed as bound parameters
			if(!Utils.isEmpty(criteria.getRoleName())) {
				// Names are matched trimmed and upper-cased.
				params.add(criteria.getRoleName().trim().toUpperCase());
				jpql += " and o.role.roleName = ?"+params.size();
			}
			if(!Utils.isEmpty(criteria.getModuleName())) {
				params.add(criteria.getModuleName().trim().toUpperCase());
				jpql += " and o.module.moduleName = ?"+params.size();
			}
			List<RoleModule> roleModules = new ArrayList<>();
			// With no filters the parameter list is passed as null, and all links are returned
			// without paging.
			List<IdmRoleModules> roleModulesEO = this.manager.findByJpqlQuery(jpql, IdmRoleModules.class, params.isEmpty() ? null : params);
			if(roleModulesEO != null && !roleModulesEO.isEmpty()) {
				roleModulesEO.stream().filter(roleModuleEO -> (roleModuleEO != null && !Utils.isNull(roleModuleEO.getId())))
				.forEach(roleModuleEO -> {roleModuleEO.getModule(); roleModuleEO.getRole(); roleModules.add(new RoleModule(roleModuleEO));});
			}
			response = new RoleModuleSearchResponse(roleModules);
		} catch (Throwable t) {
			// Unlike create and update, search prints the failure and then rethrows it as
			// IdmException.
			t.printStackTrace();
			throw new IdmException(t);
		}
		return response;
	}

}
