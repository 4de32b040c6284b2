/*
 * Gives each test fresh service instances that share one EntityManager, so rows written through
 * one service can be read through another within the same test. Helpers create users, roles and
 * modules through those same services and return the generated ids, which the tests pass between
 * services. open runs before each test and close after it.
 */
package com.miraria.enrollment.identity;

import com.miraria.enrollment.identity.dto.IdmModuleSearchCriteria;
import com.miraria.enrollment.identity.dto.IdmModules;
import com.miraria.enrollment.identity.dto.IdmResources;
import com.miraria.enrollment.identity.dto.IdmRole;
import com.miraria.enrollment.identity.dto.IdmUser;
import com.miraria.enrollment.identity.playload.IdmRoleModuleRequest;
import com.miraria.enrollment.identity.playload.IdmUserRoleRequest;
import com.miraria.enrollment.identity.service.IdentityService;
import com.miraria.enrollment.identity.service.IdentityServiceImpl;
import com.miraria.enrollment.identity.service.ModuleService;
import com.miraria.enrollment.identity.service.ModuleServiceImpl;
import com.miraria.enrollment.identity.service.ResourceService;
import com.miraria.enrollment.identity.service.ResourceServiceImpl;
import com.miraria.enrollment.identity.service.RoleModuleService;
import com.miraria.enrollment.identity.service.RoleModuleServiceImpl;
import com.miraria.enrollment.identity.service.RoleService;
import com.miraria.enrollment.identity.service.RoleServiceImpl;
import com.miraria.enrollment.identity.service.UserRoleService;
import com.miraria.enrollment.identity.service.UserRoleServiceImpl;

import java.util.Arrays;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * The six services over an EntityManager of the persistence unit, on a database made anew for
 * each test, and the rows most tests start from.
 */
public abstract class ServiceTestSupport {

	protected EntityManagerFactory factory;
	/**
	 * The one manager every service field below is built on; it is closed before its factory.
	 */
	protected EntityManager em;
	protected IdentityService identity;
	protected RoleService roles;
	protected RoleModuleService roleModules;
	protected ModuleService modules;
	protected ResourceService resources;
	protected UserRoleService userRoles;

	@BeforeEach
	void open() {
		// Created on every call to open, so no factory or manager outlives a single test.
		factory = Persistence.createEntityManagerFactory("identity");
		em = factory.createEntityManager();
		identity = new IdentityServiceImpl(em);
		roles = new RoleServiceImpl(em);
		roleModules = new RoleModuleServiceImpl(em);
		modules = new ModuleServiceImpl(em);
		resources = new ResourceServiceImpl(em);
		userRoles = new UserRoleServiceImpl(em);
	}

	@AfterEach
	void close() {
		// The manager goes first because it was made by the factory closed next.
		em.close();
		factory.close();
	}

	/**
	 * Password, office id and status are fixed for every user; only name, email and phone vary,
	 * and the caller keeps those distinct.
	 */
	protected static IdmUser user(String userName, String email, String phone) {
		IdmUser user = new IdmUser();
		user.setUserName(userName);
		user.setPassword("secret");
		user.setEmail(email);
		user.setPhone(phone);
		user.setOfficeId(7);
		user.setStatus(1);
		return user;
	}

	protected Integer createUser(String userName) throws Exception {
		// Email and phone are derived from the name, so users with different names never share
		// them; for example alice gets phone 555-alice.
		return identity.createUser(user(userName, userName + "@example.com", "555-" + userName)).getUser().getId();
	}

	/**
	 * Reads the id straight from the response, so a refused create surfaces as the thrown
	 * exception, which RoleServiceTest relies on.
	 */
	protected Integer createRole(String roleName) throws Exception {
		IdmRole role = new IdmRole();
		role.setRoleName(roleName);
		return roles.createRole(role).getRole().getId();
	}

	/**
	 * The response of createModule is not used for the id. The module is searched again by the
	 * same name and the first result taken, so within one test no other module should come first
	 * for that name.
	 */
	protected Integer createModule(String moduleName) throws Exception {
		IdmModules module = new IdmModules();
		module.setModuleName(moduleName);
		modules.createModule(module);
		IdmModuleSearchCriteria criteria = new IdmModuleSearchCriteria();
		criteria.setModuleName(moduleName);
		return modules.searchModule(criteria).getResults().get(0).getId();
	}

	/**
	 * Only builds the object; nothing is stored here.
	 */
	protected static IdmResources resource(Integer moduleId, String value) {
		IdmResources resource = new IdmResources();
		resource.setModuleId(moduleId);
		resource.setValue(value);
		return resource;
	}

	/**
	 * Generic over the request type, so the same helper fills IdmRoleModuleRequest and
	 * RoleModuleServiceRequest instances supplied by the caller. With no ids the list is empty,
	 * which the update test uses to remove every link.
	 */
	protected static <R extends IdmRoleModuleRequest> R roleModuleRequest(R request, Integer roleId,
			Integer... moduleIds) {
		request.setRoleId(roleId);
		// The list is a fixed-size view over the varargs array, so set works but add would throw.
		request.setModuleIdList(Arrays.asList(moduleIds));
		return request;
	}

	/**
	 * Same as roleModuleRequest but for a user's roles, and it builds the request itself.
	 */
	protected static IdmUserRoleRequest userRoleRequest(Integer userId, Integer... roleIds) {
		IdmUserRoleRequest request = new IdmUserRoleRequest();
		request.setUserId(userId);
		request.setRoleIdList(Arrays.asList(roleIds));
		return request;
	}
}
