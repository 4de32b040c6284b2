/*
 * Manages resource records, each tied to a module, through a ServiceManager over the given
 * EntityManager. Create and update first confirm that the referenced module exists. They then
 * treat the trimmed, upper-cased value together with the module id as the uniqueness key. Search
 * returns one page of resource DTOs alongside a total count for paging. Every method checks the
 * manager before doing any work and rewraps failures inside the persistence block as IdmException.
 */
package com.miraria.enrollment.identity.service;

import com.miraria.enrollment.identity.dto.IdmResourceSearchCriteria;
import com.miraria.enrollment.identity.dto.IdmResources;
import com.miraria.enrollment.identity.entity.IdmModules;
import com.miraria.enrollment.identity.manager.ServiceManager;
import com.miraria.enrollment.identity.manager.ServiceManagerBean;
import com.miraria.enrollment.identity.playload.IdmResourceResponse;
import com.miraria.enrollment.identity.playload.IdmResourceSearchResponse;
import com.miraria.enrollment.identity.utils.IdmException;
import com.miraria.enrollment.identity.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;

public class ResourceServiceImpl implements ResourceService {
	/**
	 * Built in the constructor from the EntityManager; each method rejects calls when it or its
	 * EntityManager is missing.
	 */
	private ServiceManager manager = null;
	
	public ResourceServiceImpl(EntityManager em) {
		manager = new ServiceManagerBean(em);
	}
	
	@Override
	public IdmResourceResponse createResource(IdmResources resources) throws IdmException {
		if(manager == null || manager.getEm() == null)
			throw new IdmException("Initialize service first");
		if(resources == null)
			throw new IdmException("Resource is empty in request!");
		// The same value may appear under different modules; only the pair of value and module
		// must be unique.
		String jpql = "select o from IdmResources o where o.value = ?1 and o.moduleId = ?2 ";
		try {
			// An unknown module id is rejected before the duplicate check runs.
			IdmModules modulesEO = manager.findById(IdmModules.class, resources.getModuleId());
			if(modulesEO == null || Utils.isNull(modulesEO.getId()))
				throw new IdmException("Module id is invalid!");
			// A null value throws when it is trimmed, and the catch rewraps that failure as
			// IdmException.
			com.miraria.enrollment.identity.entity.IdmResources idmResourcesEO = manager.findSingleResultByJpqlQuery(jpql, com.miraria.enrollment.identity.entity.IdmResources.class, Arrays.asList(new Object[]{resources.getValue().trim().toUpperCase(), resources.getModuleId()}));
			if(idmResourcesEO != null && !Utils.isNull(idmResourcesEO.getId()))
				throw new IdmException("This resource already exists!");
			idmResourcesEO = new com.miraria.enrollment.identity.entity.IdmResources();
			Utils.copyBean(resources, idmResourcesEO);
			manager.persist(idmResourcesEO);
		} catch (Throwable t) {
			// Wraps every failure, including the validation exceptions thrown above, so their
			// messages arrive as the cause.
			throw new IdmException(t);
		}
		return new IdmResourceResponse("SUCCESS");
	}

	@Override
	public IdmResourceResponse updateResource(IdmResources resources) throws IdmException {
		if(manager == null || manager.getEm() == null)
			throw new IdmException("Initialize service first");
		if(resources == null)
			throw new IdmException("Resource is empty in request!");
		if(Utils.isNull(resources.getId()))
			throw new IdmException("Resource id is missing!");
		String jpql = "select o from IdmResources o where o.value = ?1 and o.moduleId = ?2 ";
		try {
			// The stored row is loaded only to confirm that the id exists; its contents are not
			// reused below.
			com.miraria.enrollment.identity.entity.IdmResources idmResourcesEO = manager.findById(com.miraria.enrollment.identity.entity.IdmResources.class, resources.getId());
			if(idmResourcesEO == null || Utils.isNull(idmResourcesEO.getId()))
				throw new IdmException("Invalid resource id");
			IdmModules modulesEO = manager.findById(IdmModules.class, resources.getModuleId());
			if(modulesEO == null || Utils.isNull(modulesEO.getId()))
				throw new IdmException("Invalid module id!");
			com.miraria.enrollment.identity.entity.IdmResources idmResourcesDUPEO = manager.findSingleResultByJpqlQuery(jpql, com.miraria.enrollment.identity.entity.IdmResources.class, Arrays.asList(new Object[]{resources.getValue().trim().toUpperCase(), resources.getModuleId()}));
			// Saving resource 8 with the same value and module finds id 8 itself and passes; only
			// a match under another id is rejected.
			if(idmResourcesDUPEO != null && !Utils.isNull(idmResourcesDUPEO.getId()) && !resources.getId().equals(idmResourcesDUPEO.getId()))
				throw new IdmException("This resource already exists!");
			// The entity passed to update is a new one filled from the request, not the row loaded
			// above.
			idmResourcesEO = new com.miraria.enrollment.identity.entity.IdmResources();
			Utils.copyBean(resources, idmResourcesEO);
			manager.update(idmResourcesEO);
		} catch (Throwable t) {
			throw new IdmException(t);
		}
		return new IdmResourceResponse("SUCCESS");
	}

	@Override
	public IdmResourceResponse deleteResource(Integer id) throws IdmException {
		if(manager == null || manager.getEm() == null)
			throw new IdmException("Initialize service first");
		if(Utils.isNull(id))
			throw new IdmException("Resource id is invalid!");
		try {
			// Deletes directly by id with no existence lookup first, so an unknown id gets
			// whatever deleteById does.
			manager.deleteById(com.miraria.enrollment.identity.entity.IdmResources.class, id);
		} catch (Throwable t) {
			throw new IdmException(t);
		}
		return new IdmResourceResponse("SUCCESS");
	}

	@Override
	public IdmResourceSearchResponse searchResource(IdmResourceSearchCriteria criteria) throws IdmException {
		if(manager == null || manager.getEm() == null)
			throw new IdmException("Initialize service first");
		if(criteria == null)
			throw new IdmException("Search criteria is empty!");
		String select = "select o from IdmResources o where 1=1 ";
		String count = "select count(o.id) from IdmResources o where 1=1 ";
		String where = Utils.generateSearchQuery(criteria);
		List<IdmResources> idmResources = new ArrayList<>();
		Integer totalCount = 0;
		try {			
			// Rows are fetched one page at a time, from the criteria's start index up to its
			// limit.
			List<com.miraria.enrollment.identity.entity.IdmResources> idmResourcesList = manager.findByJpqlQuery(select+where, criteria, com.miraria.enrollment.identity.entity.IdmResources.class, criteria.getStartIndex(), criteria.getLimit());
			if(idmResourcesList != null && idmResourcesList.size() > 0) {
				// The count runs only for a non-empty page, so an empty page reports a total of 0.
				totalCount = manager.findCountByJpqlQuery(count+where, criteria);
				idmResourcesList.stream()
				.filter(resourcesEO -> (resourcesEO != null && !Utils.isNull(resourcesEO.getId())))
				.forEach(resourcesEO -> idmResources.add(new IdmResources(resourcesEO)));
			}
		} catch (Throwable t) {
			throw new IdmException(t);
		}
		// Index 0 carries the resource DTOs and index 1 carries the total count.
		return new IdmResourceSearchResponse(Arrays.asList(new Object[]{idmResources, totalCount}));
	}

}
