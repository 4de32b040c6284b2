/*
 * Manages module records through a ServiceManager built over the JPA EntityManager passed to the
 * constructor. Each method first checks that the manager and its EntityManager exist and that the
 * request is present, then validates against stored rows before writing. Module names are kept
 * unique: create rejects any stored match, and update rejects a match held by another id. Any
 * failure inside the persistence block is rewrapped as IdmException.
 */
package com.miraria.enrollment.identity.service;

import com.miraria.enrollment.identity.dto.IdmModuleSearchCriteria;
import com.miraria.enrollment.identity.dto.IdmModules;
import com.miraria.enrollment.identity.manager.ServiceManager;
import com.miraria.enrollment.identity.manager.ServiceManagerBean;
import com.miraria.enrollment.identity.playload.IdmModuleResponse;
import com.miraria.enrollment.identity.playload.IdmModuleSearchResponse;
import com.miraria.enrollment.identity.utils.IdmException;
import com.miraria.enrollment.identity.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;

public class ModuleServiceImpl implements ModuleService {
	/**
	 * Set once in the constructor; every method refuses to run if it or its EntityManager is null.
	 */
	private ServiceManager manager = null;
	
	public ModuleServiceImpl(EntityManager em) {
		this.manager = new ServiceManagerBean(em);
	}
	
	@Override
	public IdmModuleResponse createModule(IdmModules modulesBO) throws IdmException {
		if(this.manager == null || this.manager.getEm() == null)
			throw new IdmException("Initialize service first");
		if(modulesBO == null)
			throw new IdmException("Module not found in request!");
		String jpql = "select o from IdmModules o where o.moduleName = ?1 ";
		try {
			// The name is trimmed and upper-cased before the lookup; a null name throws here and
			// reaches the caller wrapped by the catch below.
			com.miraria.enrollment.identity.entity.IdmModules modulesEO = this.manager.findSingleResultByJpqlQuery(jpql, com.miraria.enrollment.identity.entity.IdmModules.class, Arrays.asList(new Object[]{modulesBO.getModuleName().trim().toUpperCase()}));
			if(modulesEO != null && !Utils.isNull(modulesEO.getId()))
				throw new IdmException("Module name already exists!");
			modulesEO = new com.miraria.enrollment.identity.entity.IdmModules();
			// A fresh entity is filled from the request object and persisted as a new row.
			Utils.copyBean(modulesBO, modulesEO);
			this.manager.persist(modulesEO);
		} catch (Throwable t) {
			// Because the catch takes Throwable, it also wraps the duplicate-name IdmException
			// thrown above, so callers see that exception as the cause of a new one.
			throw new IdmException(t);
		}
		return new IdmModuleResponse("SUCCESS");
	}

	@Override
	public IdmModuleResponse updateModule(IdmModules modulesBO) throws IdmException {
		if(this.manager == null || this.manager.getEm() == null)
			throw new IdmException("Initialize service first");
		if(modulesBO == null)
			throw new IdmException("Module not found in request!");
		if(Utils.isNull(modulesBO.getId()))
			throw new IdmException("Module id not found in request!");
		try {
			com.miraria.enrollment.identity.entity.IdmModules modulesEO = this.manager.findById(com.miraria.enrollment.identity.entity.IdmModules.class, modulesBO.getId());
			if(modulesEO == null || Utils.isNull(modulesEO.getId()))
				throw new IdmException("Module is id invalid!");
			String jpql = "select o from IdmModules o where o.moduleName = ?1 ";
			com.miraria.enrollment.identity.entity.IdmModules modulesDUPEO = this.manager.findSingleResultByJpqlQuery(jpql, com.miraria.enrollment.identity.entity.IdmModules.class, Arrays.asList(new Object[]{modulesBO.getModuleName().trim().toUpperCase()}));
			// A name match counts as a duplicate only when it belongs to another id; for example,
			// saving module 5 with its own unchanged name finds id 5 and passes.
			if(modulesDUPEO != null && !Utils.isNull(modulesDUPEO.getId()) && !modulesBO.getId().equals(modulesDUPEO.getId()))
				throw new IdmException("Module name already exists!");
			Utils.copyBean(modulesBO, modulesEO);
			this.manager.update(modulesEO);
		} catch (Throwable t) {
			throw new IdmException(t);
		}
		return new IdmModuleResponse("SUCCESS");
	}

	@Override
	public IdmModuleResponse deleteModule(Integer id) throws IdmException {
		if(this.manager == null || this.manager.getEm() == null)
			throw new IdmException("Initialize service first");
		if(Utils.isNull(id))
			throw new IdmException("Module id not found!");
		try {
			com.miraria.enrollment.identity.entity.IdmModules modulesEO = this.manager.findById(com.miraria.enrollment.identity.entity.IdmModules.class, id);
			if(modulesEO == null || Utils.isNull(modulesEO.getId()))
				throw new IdmException("Module not found with id:"+id);
			// The role links to the module are removed first, so no role-module row is left
			// pointing at the deleted module.
			String jpql = "delete from IdmRoleModules o where o.moduleId = "+id;
			this.manager.deleteByJpql(jpql);
			this.manager.deleteById(com.miraria.enrollment.identity.entity.IdmModules.class, id);
		} catch (Throwable t) {
			throw new IdmException(t);
		}
		return new IdmModuleResponse("SUCCESS");
	}

	@Override
	public IdmModuleSearchResponse searchModule(IdmModuleSearchCriteria criteria) throws IdmException {
		if(this.manager == null || this.manager.getEm() == null)
			throw new IdmException("Initialize service first");
		if(criteria == null)
			throw new IdmException("Search criteria is empty!");
		// The 1=1 base lets the clause from generateSearchQuery be appended unchanged to both the
		// select and the count query.
		String select = "select o from IdmModules o where 1=1 ";
		String count = "select count(o.id) from IdmModules o where 1=1 ";
		String where = Utils.generateSearchQuery(criteria);
		List<IdmModules> modulesList = new ArrayList<>();
		Integer totalCount = 0;
		try {
			List<com.miraria.enrollment.identity.entity.IdmModules> modulesListEO = this.manager.findByJpqlQuery(select+where, criteria, com.miraria.enrollment.identity.entity.IdmModules.class, criteria.getStartIndex(), criteria.getLimit());
			if(modulesListEO != null && modulesListEO.size() > 0) {
				// The total is counted only when the page has rows; a start index past the last
				// row leaves totalCount at 0.
				totalCount = this.manager.findCountByJpqlQuery(count+where, criteria);
				modulesListEO.stream().filter(moduleEO -> (moduleEO != null && !Utils.isNull(moduleEO.getId())))
				.forEach(moduleEO -> modulesList.add(new IdmModules(moduleEO)));
			}
		} catch (Throwable t) {
			throw new IdmException(t);
		}
		// The response holds a two-element list: the module DTOs at index 0 and the total count at
		// index 1.
		return new IdmModuleSearchResponse(Arrays.asList(new Object[]{modulesList, totalCount}));
	}

}
