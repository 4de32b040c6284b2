/*
 * Checks the user-role service, which links users to roles. Users and roles are made with the
 * shared helpers, linked with createUserRole or updateUserRole, and read back through
 * getRoleByUserId or searchUserRole. Refusals throw IdmException, and the tests then read the
 * links again to confirm they did not change.
 */
package com.miraria.enrollment.identity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.miraria.enrollment.identity.dto.IdmUserRoleSearchCriteria;
import com.miraria.enrollment.identity.dto.UserRole;
import com.miraria.enrollment.identity.playload.IdmUserRoleSearchResponse;
import com.miraria.enrollment.identity.utils.IdmException;

import java.util.List;

import org.junit.jupiter.api.Test;

class UserRoleServiceTest extends ServiceTestSupport {

	/**
	 * Sorts the names, so assertions do not depend on the order the service returns rows.
	 */
	private static List<String> roleNames(IdmUserRoleSearchResponse response) {
		return response.getResults().stream().map(UserRole::getRoleName).sorted().toList();
	}

	@Test
	void createUserRoleGivesTheRolesAndRefusesAnInvalidOne() throws Exception {
		Integer userId = createUser("alice");
		Integer clerk = createRole("clerk");
		Integer admin = createRole("admin");
		assertEquals("SUCCESS", userRoles.createUserRole(userRoleRequest(userId, clerk, admin)).getStatus());
		assertEquals(List.of("ADMIN", "CLERK"), roleNames(userRoles.getRoleByUserId(userId)));
		// One bad role id among good ones refuses the whole request. A bad user id gets its own
		// message that names the id, as in Invalid user id:99.
		assertEquals("One of the role id list is invalid!", assertThrows(IdmException.class,
				() -> userRoles.createUserRole(userRoleRequest(userId, clerk, 99))).getMessage());
		assertEquals("Invalid user id:99", assertThrows(IdmException.class,
				() -> userRoles.createUserRole(userRoleRequest(99, clerk))).getMessage());
	}

	@Test
	void updateUserRoleReplacesTheRoles() throws Exception {
		Integer userId = createUser("alice");
		Integer clerk = createRole("clerk");
		Integer admin = createRole("admin");
		userRoles.createUserRole(userRoleRequest(userId, clerk));
		assertEquals("SUCCESS", userRoles.updateUserRole(userRoleRequest(userId, admin)).getStatus());
		assertEquals(List.of("ADMIN"), roleNames(userRoles.getRoleByUserId(userId)));
		// Mixing clerk with a bad id throws, and ADMIN alone remains, so the previous links
		// survive a refused update.
		assertThrows(IdmException.class, () -> userRoles.updateUserRole(userRoleRequest(userId, clerk, 99)));
		assertEquals(List.of("ADMIN"), roleNames(userRoles.getRoleByUserId(userId)));
	}

	@Test
	void searchUserRoleFiltersByUserAndRoleName() throws Exception {
		Integer alice = createUser("alice");
		Integer bob = createUser("bob");
		Integer clerk = createRole("clerk");
		Integer admin = createRole("admin");
		userRoles.createUserRole(userRoleRequest(alice, clerk, admin));
		userRoles.createUserRole(userRoleRequest(bob, clerk));
		IdmUserRoleSearchCriteria criteria = new IdmUserRoleSearchCriteria();
		// The role name clerk finds both users' clerk links, and adding the user name alice
		// narrows it to one result carrying alice's id.
		criteria.setRoleName("clerk");
		IdmUserRoleSearchResponse found = userRoles.searchUserRole(criteria);
		assertEquals(2, found.getTotalCount());
		assertEquals(List.of("ALICE", "BOB"), found.getResults().stream().map(UserRole::getUserName).sorted().toList());
		criteria.setUserName("alice");
		assertEquals(alice, userRoles.searchUserRole(criteria).getResults().get(0).getUserId());
		// Both names are cleared before filtering by user id, so only that filter applies and both
		// of alice's roles come back.
		criteria.setRoleName(null);
		criteria.setUserName(null);
		criteria.setUserId(alice);
		assertEquals(List.of("ADMIN", "CLERK"), roleNames(userRoles.searchUserRole(criteria)));
	}

	@Test
	void getRoleByUserIdCountsTheUsersRoles() throws Exception {
		Integer userId = createUser("alice");
		userRoles.createUserRole(userRoleRequest(userId, createRole("clerk")));
		IdmUserRoleSearchResponse found = userRoles.getRoleByUserId(userId);
		assertEquals(1, found.getTotalCount());
		assertEquals(userId, found.getResults().get(0).getUserId());
		// A user with no roles gives a count of 0 rather than an error.
		assertEquals(0, userRoles.getRoleByUserId(createUser("bob")).getTotalCount());
	}
}
