/*
 * Runs the identity services end to end against the "identity" persistence unit. It registers a
 * module and a resource of it, creates two roles and links the second to the module, then creates
 * a user with that role. It then logs in, asks two authorization questions, and gets and decodes a
 * token. All six services are built over one EntityManager, so they share one persistence context
 * and any transaction it has open. Each step uses ids from the steps before it, so the calls must
 * run in this order: the role-module link needs both ids, and the user-role link needs the user
 * id.
 */
package com.miraria.enrollment.identity;

import com.miraria.enrollment.identity.dto.AuthenticationInfo;
import com.miraria.enrollment.identity.dto.IdmModuleSearchCriteria;
import com.miraria.enrollment.identity.dto.IdmModules;
import com.miraria.enrollment.identity.dto.IdmResources;
import com.miraria.enrollment.identity.dto.IdmRole;
import com.miraria.enrollment.identity.dto.IdmUser;
import com.miraria.enrollment.identity.playload.IdmAuthorizationRequest;
import com.miraria.enrollment.identity.playload.IdmLoginRequest;
import com.miraria.enrollment.identity.playload.IdmUserRoleRequest;
import com.miraria.enrollment.identity.playload.RoleModuleServiceRequest;
import com.miraria.enrollment.identity.playload.TokenRequest;
import com.miraria.enrollment.identity.playload.TokenResponse;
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

/**
 * The caller's part: an EntityManager from the persistence unit, the six services over it, and the
 * main flow from a module to a decoded token.
 */
public class IdentityExample {

	public static void main(String[] args) throws Exception {
		// The name must match a persistence unit in the configuration on the classpath, or
		// creating the factory throws PersistenceException.
		EntityManagerFactory factory = Persistence.createEntityManagerFactory("identity");
		EntityManager em = factory.createEntityManager();
		// Every service gets this same EntityManager, so closing it at the end ends all of them.
		IdentityService identityService = new IdentityServiceImpl(em);
		RoleService roleService = new RoleServiceImpl(em);
		RoleModuleService roleModuleService = new RoleModuleServiceImpl(em);
		ModuleService moduleService = new ModuleServiceImpl(em);
		ResourceService resourceService = new ResourceServiceImpl(em);
		UserRoleService userRoleService = new UserRoleServiceImpl(em);

		IdmModules module = new IdmModules();
		module.setModuleName("enrollment");
		System.out.println("createModule: " + moduleService.createModule(module).getStatus());
		// The module id is read back by a search and taken from the first result; an empty result
		// list makes get(0) throw IndexOutOfBoundsException.
		Integer moduleId = moduleService.searchModule(new IdmModuleSearchCriteria()).getResults().get(0).getId();
		IdmResources resource = new IdmResources();
		// The resource is tied to the module by this id, and its value is the method name the
		// first authorization request asks about.
		resource.setModuleId(moduleId);
		resource.setValue("register");
		System.out.println("createResource: " + resourceService.createResource(resource).getStatus());

		IdmRole admin = new IdmRole();
		admin.setRoleName("admin");
		System.out.println("createRole: " + roleService.createRole(admin).getRole().getRoleName() + " is role 1");
		IdmRole clerk = new IdmRole();
		clerk.setRoleName("clerk");
		// Only the second role's id is kept, because that role is the one linked to the module and
		// given to the user.
		Integer clerkId = roleService.createRole(clerk).getRole().getId();
		RoleModuleServiceRequest link = new RoleModuleServiceRequest();
		link.setRoleId(clerkId);
		// Arrays.asList gives a fixed-size list holding the single module id.
		link.setModuleIdList(Arrays.asList(moduleId));
		System.out.println("createRoleModule: " + roleModuleService.createRoleModule(link).getStatus());

		IdmUser user = new IdmUser();
		user.setUserName("alice");
		user.setPassword("secret");
		user.setEmail("alice@example.com");
		user.setPhone("555-0100");
		user.setOfficeId(7);
		user.setStatus(1);
		// The office id 7 set here is sent again in the token request below.
		Integer userId = identityService.createUser(user).getUser().getId();
		IdmUserRoleRequest userRole = new IdmUserRoleRequest();
		userRole.setUserId(userId);
		userRole.setRoleIdList(Arrays.asList(clerkId));
		System.out.println("createUserRole: " + userRoleService.createUserRole(userRole).getStatus());

		IdmLoginRequest login = new IdmLoginRequest();
		login.setUserName("alice");
		login.setPassword("secret");
		// Login uses the same name and password that were set on the created user.
		System.out.println("login: user " + identityService.login(login).getUser().getId());

		IdmAuthorizationRequest authorization = new IdmAuthorizationRequest();
		authorization.setUserId(userId);
		authorization.setModuleName("enrollment");
		authorization.setMethodName("register");
		// The first check names the resource created above; the second reuses the request with
		// only the method name changed, to one for which no resource was created.
		System.out.println("isAuthorized register: " + identityService.isAuthorized(authorization).getStatus());
		authorization.setMethodName("delete");
		System.out.println("isAuthorized delete: " + identityService.isAuthorized(authorization).getStatus());

		TokenRequest tokenRequest = new TokenRequest();
		tokenRequest.setUserName("alice");
		tokenRequest.setPassword("secret");
		tokenRequest.setOfficeId(7);
		TokenResponse token = identityService.getUserToken(tokenRequest);
		System.out.println("getUserToken: " + token.getToken() + " role " + token.getRoleName() + " modules "
				+ token.getModules());
		// The cast holds only if the service returns an AuthenticationInfo; any other type throws
		// ClassCastException here.
		AuthenticationInfo info = (AuthenticationInfo) identityService.getAuthenticationInfo(token.getToken());
		System.out.println("getAuthenticationInfo: user " + info.getUserId() + " " + info.getUserName());

		// The EntityManager is closed before the factory that made it.
		em.close();
		factory.close();
	}
}
