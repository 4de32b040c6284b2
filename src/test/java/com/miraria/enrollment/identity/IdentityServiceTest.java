/*
 * Tests user management, two-factor codes and the access log through the identity service. Users
 * come from ServiceTestSupport helpers, which the tests expect to set password "secret" and office
 * 7. Several tests also check that a failed write leaves no active transaction on the shared
 * entity manager and keeps earlier data intact.
 */
package com.miraria.enrollment.identity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.miraria.enrollment.identity.dto.IdmAccessLog;
import com.miraria.enrollment.identity.dto.IdmUser;
import com.miraria.enrollment.identity.dto.IdmUser2FA;
import com.miraria.enrollment.identity.dto.IdmUserSearchCriteria;
import com.miraria.enrollment.identity.playload.IdmLoginRequest;
import com.miraria.enrollment.identity.playload.IdmUser2FARequest;
import com.miraria.enrollment.identity.playload.IdmUserSearchResponse;
import com.miraria.enrollment.identity.utils.IdmException;

import org.junit.jupiter.api.Test;

/**
 * Users, two-factor codes and the access log.
 */
class IdentityServiceTest extends ServiceTestSupport {

	private String login(String userName, String password) throws IdmException {
		IdmLoginRequest request = new IdmLoginRequest();
		request.setUserName(userName);
		request.setPassword(password);
		// Returns the stored name, so callers see that login found the upper-cased record.
		return identity.login(request).getUser().getUserName();
	}

	@Test
	void createUserStoresTheNameUpperCaseAndThePasswordHashed() throws Exception {
		// The padded name is stored trimmed and upper-cased; office 7 comes from the user helper.
		IdmUser created = identity.createUser(user(" alice ", "alice@example.com", "555-1")).getUser();
		IdmUser found = identity.getUserFindById(created.getId());
		assertEquals("ALICE", found.getUserName());
		assertEquals("alice@example.com", found.getEmail());
		assertEquals(7, found.getOfficeId());
		// The stored password differs from the plain one, yet logging in with the plain one still
		// works.
		assertNotEquals("secret", found.getPassword());
		assertEquals("ALICE", login("alice", "secret"));
	}

	@Test
	void createUserRefusesATakenNameEmailOrPhoneAndAnInvalidStatus() throws Exception {
		identity.createUser(user("alice", "alice@example.com", "555-1"));
		// Name checks ignore case, so "Alice" clashes with "ALICE"; each duplicate check below
		// keeps the other two fields unique so only one rule can fire.
		assertEquals("Username already exists!", assertThrows(IdmException.class,
				() -> identity.createUser(user("Alice", "other@example.com", "555-2"))).getMessage());
		assertEquals("Email already exists!", assertThrows(IdmException.class,
				() -> identity.createUser(user("bob", "alice@example.com", "555-2"))).getMessage());
		assertEquals("Phone number already exists!", assertThrows(IdmException.class,
				() -> identity.createUser(user("bob", "bob@example.com", "555-1"))).getMessage());
		IdmUser invalid = user("bob", "bob@example.com", "555-2");
		// Only the status changes, on a request that would otherwise succeed.
		invalid.setStatus(4);
		assertEquals("Status is invalid!",
				assertThrows(IdmException.class, () -> identity.createUser(invalid)).getMessage());
	}

	@Test
	void updateUserChangesTheFieldsAndKeepsThePassword() throws Exception {
		Integer id = createUser("alice");
		IdmUser update = user("alice", "new@example.com", "555-9");
		update.setId(id);
		// The password in an update is not applied: the login with the old password below still
		// succeeds.
		update.setPassword("ignored");
		assertEquals("SUCCESS", identity.updateUser(update).getStatus());
		assertEquals("new@example.com", identity.getUserFindById(id).getEmail());
		assertEquals("ALICE", login("alice", "secret"));

		createUser("bob");
		// Taking another user's name is refused even with a fresh email and phone.
		IdmUser taken = user("bob", "other@example.com", "555-0");
		taken.setId(id);
		assertEquals("Username already exists!",
				assertThrows(IdmException.class, () -> identity.updateUser(taken)).getMessage());
	}

	@Test
	void changePasswordReplacesTheOldOne() throws Exception {
		Integer id = createUser("alice");
		assertEquals("SUCCESS", identity.changePassword(id, "changed").getStatus());
		assertEquals("ALICE", login("alice", "changed"));
		assertEquals("Invalid username or password!",
				assertThrows(IdmException.class, () -> login("alice", "secret")).getMessage());
	}

	@Test
	void deleteUserRemovesTheUser() throws Exception {
		Integer id = createUser("alice");
		assertEquals("SUCCESS", identity.deleteUser(id).getStatus());
		assertThrows(IdmException.class, () -> identity.getUserFindById(id));
	}

	@Test
	void deleteUserOfARoleHolderReportsTheFailureAndLeavesNoTransactionOpen() throws Exception {
		Integer id = createUser("alice");
		userRoles.createUserRole(userRoleRequest(id, createRole("clerk")));
		// A user still holding a role cannot be deleted; the failure must roll back, leaving no
		// active transaction and the user in place.
		assertThrows(IdmException.class, () -> identity.deleteUser(id));
		assertEquals(false, em.getTransaction().isActive());
		assertEquals("ALICE", identity.getUserFindById(id).getUserName());
	}

	@Test
	void searchUserFiltersByTheCriteriaAPageAtATime() throws Exception {
		for (String name : new String[] { "anna", "annette", "annika", "bob" }) {
			createUser(name);
		}
		IdmUserSearchCriteria criteria = new IdmUserSearchCriteria();
		criteria.setUserName("ann");
		criteria.setOfficeId(7);
		// startIndex counts from 0, so index 1 with limit 1 gives the second of the three "ann"
		// users, ANNETTE, while the total still counts all three.
		criteria.setStartIndex(1);
		criteria.setLimit(1);
		IdmUserSearchResponse page = identity.searchUser(criteria);
		assertEquals(3, page.getTotalCount());
		assertEquals(1, page.getResults().size());
		assertEquals("ANNETTE", page.getResults().get(0).getUserName());

		// Office 8 matches none, so the office filter combines with the name filter.
		criteria.setOfficeId(8);
		assertEquals(0, identity.searchUser(criteria).getTotalCount());
	}

	private IdmUser2FA code(Integer userId, String otp, long expireTime) {
		IdmUser2FA code = new IdmUser2FA();
		code.setUserId(userId);
		// Both helpers use jail id 0, so codes and checks concern the same user and jail.
		code.setJailId(0);
		code.setOtp(otp);
		code.setCreationTime(1000L);
		code.setExpireTime(expireTime);
		return code;
	}

	private String verify(Integer userId, String otp, long currentTime) throws IdmException {
		IdmUser2FARequest request = new IdmUser2FARequest();
		request.setUserId(userId);
		request.setJailId(0);
		request.setOtp(otp);
		request.setCurrenTime(currentTime);
		return identity.searchUser2FA(request).getStatus();
	}

	@Test
	void twoFactorCodesAreCreatedReplacedAndVerified() throws Exception {
		Integer id = createUser("alice");
		// The code is valid until 5000: checked at 4000 it succeeds, and at 6000 it has expired.
		assertEquals("SUCCESS", identity.createUser2FA(code(id, "1234", 5000L)).getStatus());
		assertEquals("SUCCESS", verify(id, "1234", 4000L));
		assertEquals("TIME_OUT", verify(id, "1234", 6000L));
		// A wrong code within the time limit gives INVALID_CODE rather than TIME_OUT.
		assertEquals("INVALID_CODE", verify(id, "9999", 4000L));

		// updateUser2FA replaces the code: 1234 no longer matches, and 5678 holds until 9000.
		assertEquals("SUCCESS", identity.updateUser2FA(code(id, "5678", 9000L)).getStatus());
		assertEquals("INVALID_CODE", verify(id, "1234", 4000L));
		assertEquals("SUCCESS", verify(id, "5678", 8000L));
	}

	@Test
	void createUser2FARefusesAnUnknownUserOrASecondCode() throws Exception {
		// Unknown user id 42 is refused with the id in the message.
		assertEquals("Invalid user id:42",
				assertThrows(IdmException.class, () -> identity.createUser2FA(code(42, "1", 1L))).getMessage());
		Integer id = createUser("alice");
		identity.createUser2FA(code(id, "1234", 5000L));
		// A second code for the same user fails; the transaction is closed and the first code
		// stays usable.
		assertThrows(IdmException.class, () -> identity.createUser2FA(code(id, "5678", 5000L)));
		assertEquals(false, em.getTransaction().isActive());
		assertEquals("SUCCESS", verify(id, "1234", 4000L));
	}

	@Test
	void writeAccessLogStoresTheCall() throws Exception {
		IdmAccessLog log = new IdmAccessLog();
		log.setUserId(1);
		log.setModuleName("ENROLLMENT");
		log.setMethodName("REGISTER");
		log.setAccessTime(1000L);
		assertEquals("SUCCESS", identity.writeAccessLog(log).getStatus());
		// A JPQL count returns a Long, hence 1L; the filter on the upper-case method name finds
		// the stored row.
		assertEquals(1L, em.createQuery("select count(o) from IdmAccessLog o where o.methodName = 'REGISTER'")
				.getSingleResult());
	}
}
