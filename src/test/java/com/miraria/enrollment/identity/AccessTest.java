/*
 * Tests login, module-based authorization, token issue and token decoding on services set up by
 * ServiceTestSupport. Each test builds its own users, roles and modules through the support
 * helpers. clerkOfEnrollment prepares the common case: a user whose only role reaches one module
 * holding one resource. Failures are checked either as thrown IdmException messages or as
 * ServiceError values inside answers, depending on the call.
 */
package com.miraria.enrollment.identity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.miraria.enrollment.identity.dto.AuthenticationInfo;
import com.miraria.enrollment.identity.dto.IdmUserSearchCriteria;
import com.miraria.enrollment.identity.playload.IdmAuthorizationRequest;
import com.miraria.enrollment.identity.playload.IdmLoginRequest;
import com.miraria.enrollment.identity.playload.RoleModuleServiceRequest;
import com.miraria.enrollment.identity.playload.ServiceError;
import com.miraria.enrollment.identity.playload.TokenRequest;
import com.miraria.enrollment.identity.playload.TokenResponse;
import com.miraria.enrollment.identity.service.IdentityServiceImpl;
import com.miraria.enrollment.identity.service.ModuleServiceImpl;
import com.miraria.enrollment.identity.service.RoleServiceImpl;
import com.miraria.enrollment.identity.service.UserRoleServiceImpl;
import com.miraria.enrollment.identity.utils.IdmException;

import java.util.Base64;

import org.junit.jupiter.api.Test;

/**
 * Login, authorization and tokens.
 */
class AccessTest extends ServiceTestSupport {

	/**
	 * Creates "admin" as the very first role, then links "clerk" to the enrollment module with its
	 * single "register" resource, and gives a new user the clerk role.
	 */
	private Integer clerkOfEnrollment(String userName) throws Exception {
		createRole("admin");
		Integer moduleId = createModule("enrollment");
		resources.createResource(resource(moduleId, "register"));
		Integer clerkId = createRole("clerk");
		roleModules.createRoleModule(roleModuleRequest(new RoleModuleServiceRequest(), clerkId, moduleId));
		Integer userId = createUser(userName);
		userRoles.createUserRole(userRoleRequest(userId, clerkId));
		return userId;
	}

	private String authorize(Integer userId, String moduleName, String methodName) throws IdmException {
		IdmAuthorizationRequest request = new IdmAuthorizationRequest();
		request.setUserId(userId);
		request.setModuleName(moduleName);
		request.setMethodName(methodName);
		return identity.isAuthorized(request).getStatus();
	}

	private TokenResponse token(String userName, String password) throws IdmException {
		TokenRequest request = new TokenRequest();
		request.setUserName(userName);
		request.setPassword(password);
		// Office 7 is checked later as the office decoded from the token.
		request.setOfficeId(7);
		return identity.getUserToken(request);
	}

	@Test
	void loginGivesTheUserAndRefusesAWrongPassword() throws Exception {
		Integer id = createUser("alice");
		IdmLoginRequest request = new IdmLoginRequest();
		// The mixed-case name still finds the user the service stored upper-cased.
		request.setUserName("Alice");
		request.setPassword("secret");
		assertEquals(id, identity.login(request).getUser().getId());
		request.setPassword("wrong");
		// A wrong password gets the same generic message as an unknown user name.
		assertEquals("Invalid username or password!",
				assertThrows(IdmException.class, () -> identity.login(request)).getMessage());
	}

	@Test
	void isAuthorizedGrantsTheResourcesOfTheUsersModulesOnly() throws Exception {
		Integer clerk = clerkOfEnrollment("alice");
		assertEquals("SUCCESS", authorize(clerk, "enrollment", "register"));
		// A null module name and a different-case method name still match the clerk's resource.
		assertEquals("SUCCESS", authorize(clerk, null, "Register"));
		// An unknown method in the user's module fails, as does a known method in a module the
		// user's role does not reach.
		assertEquals("FAILED", authorize(clerk, "enrollment", "delete"));
		assertEquals("FAILED", authorize(clerk, "billing", "register"));
		// A user holding no role is refused.
		assertEquals("FAILED", authorize(createUser("bob"), "enrollment", "register"));

		Integer admin = createUser("carol");
		// Role id 1 is expected to be "admin", the first role created in clerkOfEnrollment; its
		// holder passes even for a module and method that exist nowhere.
		userRoles.createUserRole(userRoleRequest(admin, 1));
		assertEquals("SUCCESS", authorize(admin, "billing", "anything"));
	}

	@Test
	void getUserTokenGivesATokenThatDecodesBackToTheUser() throws Exception {
		Integer id = clerkOfEnrollment("alice");
		TokenResponse response = token("alice", "secret");
		// The token answer names the user's role and lists the upper-cased names of the modules
		// that role reaches.
		assertEquals("CLERK", response.getRoleName());
		assertEquals("[ENROLLMENT]", response.getModules().toString());
		assertEquals(id, response.getUser().getId());
		// getAuthenticationInfo returns Object, so this cast also checks that a valid token yields
		// AuthenticationInfo rather than a ServiceError.
		AuthenticationInfo info = (AuthenticationInfo) identity.getAuthenticationInfo(response.getToken());
		assertEquals(id, info.getUserId());
		assertEquals("ALICE", info.getUserName());
		assertEquals(7, info.getOfficeId());

		assertEquals("Invalid username or password!",
				assertThrows(IdmException.class, () -> token("alice", "wrong")).getMessage());
	}

	@Test
	void getUserTokenByEmailGivesTheUsersToken() throws Exception {
		createUser("alice");
		TokenResponse response = identity.getUserTokenByEmail("alice@example.com");
		assertEquals("ALICE", response.getUserName());
		// The email route is expected to give the same token as the password route for the same
		// user.
		assertEquals(token("alice", "secret").getToken(), response.getToken());
		// A blank email is answered with an error inside the response, while an unknown email
		// throws.
		assertInstanceOf(ServiceError.class, identity.getUserTokenByEmail("").getError());
		assertThrows(IdmException.class, () -> identity.getUserTokenByEmail("nobody@example.com"));
	}

	@Test
	void getAuthenticationInfoRefusesWhatIsNoTokenOrNoUsers() throws Exception {
		createUser("alice");
		// Text that is not a token gives a ServiceError value instead of throwing.
		assertInstanceOf(ServiceError.class, identity.getAuthenticationInfo("not a token"));
		// Well-formed URL-safe Base64 whose content matches no stored user; this case is expected
		// to throw instead of returning an error value.
		String stranger = Base64.getUrlEncoder().encodeToString("MALLORY/0123/7".getBytes());
		assertThrows(IdmException.class, () -> identity.getAuthenticationInfo(stranger));
	}

	@Test
	void servicesOnANullEntityManagerAskToBeInitialized() {
		// Each service built with a null entity manager must refuse with IdmException before
		// looking at its arguments, even a null one.
		assertEquals("Initialize service first", assertThrows(IdmException.class,
				() -> new IdentityServiceImpl(null).searchUser(new IdmUserSearchCriteria())).getMessage());
		assertThrows(IdmException.class, () -> new RoleServiceImpl(null).createRole(null));
		assertThrows(IdmException.class, () -> new ModuleServiceImpl(null).deleteModule(1));
		assertThrows(IdmException.class, () -> new UserRoleServiceImpl(null).getRoleByUserId(1));
	}
}
