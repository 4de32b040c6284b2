/*
 * Drives the role service, which reports refusals by throwing IdmException with a message the
 * tests compare exactly. It covers role create, rename, delete and paged search. It then covers
 * the role-module links this service also manages, checking after each refused call that the
 * stored links are unchanged.
 */
package com.miraria.enrollment.identity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.miraria.enrollment.identity.dto.IdmRole;
import com.miraria.enrollment.identity.dto.IdmRoleSearchCriteria;
import com.miraria.enrollment.identity.playload.IdmRoleModuleRequest;
import com.miraria.enrollment.identity.playload.IdmRoleModuleSearchRequest;
import com.miraria.enrollment.identity.playload.IdmRoleModuleSearchResponse;
import com.miraria.enrollment.identity.playload.IdmRoleSearchResponse;
import com.miraria.enrollment.identity.utils.IdmException;

import org.junit.jupiter.api.Test;

class RoleServiceTest extends ServiceTestSupport {

	/**
	 * The tests pass null for a name to leave it out of the filter, so both null asks for every
	 * link.
	 */
	private IdmRoleModuleSearchResponse searchLinks(String roleName, String moduleName) throws IdmException {
		IdmRoleModuleSearchRequest request = new IdmRoleModuleSearchRequest();
		request.setRoleName(roleName);
		request.setModuleName(moduleName);
		return roles.searchRoleModule(request);
	}

	@Test
	void createRoleStoresTheNameUpperCaseAndRefusesItAgain() throws Exception {
		// The padded lower-case name comes back trimmed and upper-cased, and a later CLERK counts
		// as the same name, so duplicates are judged on the stored form.
		Integer id = createRole(" clerk ");
		assertEquals("CLERK", roles.getRoleById(id).getRoleName());
		assertEquals("Role name already exists!",
				assertThrows(IdmException.class, () -> createRole("CLERK")).getMessage());
	}

	@Test
	void updateRoleRenamesAndRefusesAnotherRolesName() throws Exception {
		Integer id = createRole("clerk");
		createRole("admin");
		IdmRole role = new IdmRole();
		role.setId(id);
		role.setRoleName("registrar");
		assertEquals("SUCCESS", roles.updateRole(role).getStatus());
		assertEquals("REGISTRAR", roles.getRoleById(id).getRoleName());
		// Admin differs in case from the stored ADMIN yet is refused, while the rename to
		// registrar above succeeded.
		role.setRoleName("Admin");
		assertEquals("Role name already exists!",
				assertThrows(IdmException.class, () -> roles.updateRole(role)).getMessage());
	}

	@Test
	void deleteRoleRemovesTheRole() throws Exception {
		Integer id = createRole("clerk");
		// After the delete, a lookup by the same id is expected to throw rather than return null.
		assertEquals("SUCCESS", roles.deleteRole(id).getStatus());
		assertThrows(IdmException.class, () -> roles.getRoleById(id));
	}

	@Test
	void searchRoleFiltersByNameAPageAtATime() throws Exception {
		// The filter clerk matches both CLERK and HEAD CLERK. Limit 1 from index 0 returns one row
		// while totalCount still reports 2, the count over all matches rather than over the page.
		createRole("clerk");
		createRole("head clerk");
		createRole("admin");
		IdmRoleSearchCriteria criteria = new IdmRoleSearchCriteria();
		criteria.setRoleName("clerk");
		criteria.setStartIndex(0);
		criteria.setLimit(1);
		IdmRoleSearchResponse page = roles.searchRole(criteria);
		assertEquals(2, page.getTotalCount());
		assertEquals("[CLERK]", page.getResults().stream().map(IdmRole::getRoleName).toList().toString());
	}

	@Test
	void roleModuleLinksAreCreatedReplacedAndSearched() throws Exception {
		Integer roleId = createRole("clerk");
		Integer enrollment = createModule("enrollment");
		Integer billing = createModule("billing");
		IdmRoleModuleRequest request = roleModuleRequest(new IdmRoleModuleRequest(), roleId, enrollment);
		assertEquals("SUCCESS", roles.createRoleModule(request).getStatus());
		IdmRoleModuleSearchResponse links = searchLinks("clerk", "enrollment");
		assertEquals(1, links.getTotalCount());
		assertEquals(enrollment, links.getResults().get(0).getModuleId());

		// Changes the request's only id in place; set works because Arrays.asList gives a
		// fixed-size list that allows replacement.
		request.getModuleIdList().set(0, billing);
		assertEquals("SUCCESS", roles.updateRoleModule(request).getStatus());
		assertEquals(0, searchLinks("clerk", "enrollment").getTotalCount());
		assertEquals("BILLING", searchLinks("clerk", null).getResults().get(0).getModuleName());
		// After the refused update, BILLING is still the role's link, so a refused replacement
		// leaves the previous links in place.
		request.getModuleIdList().set(0, 99);
		assertThrows(IdmException.class, () -> roles.updateRoleModule(request));
		assertEquals("BILLING", searchLinks("clerk", null).getResults().get(0).getModuleName());
	}

	@Test
	void createRoleModuleRefusesAnInvalidModuleIdList() throws Exception {
		Integer roleId = createRole("clerk");
		Integer enrollment = createModule("enrollment");
		assertEquals("Module id list has an invalid id!", assertThrows(IdmException.class,
				() -> roles.createRoleModule(roleModuleRequest(new IdmRoleModuleRequest(), roleId, enrollment, 99)))
				.getMessage());
		// An unknown role id gets its own message, distinct from the one for a bad module id.
		assertEquals("Invalid role id!", assertThrows(IdmException.class,
				() -> roles.createRoleModule(roleModuleRequest(new IdmRoleModuleRequest(), 99, enrollment)))
				.getMessage());
		// Neither refused create left a link behind, not even for the valid enrollment id.
		assertEquals(0, searchLinks(null, null).getTotalCount());
	}
}
