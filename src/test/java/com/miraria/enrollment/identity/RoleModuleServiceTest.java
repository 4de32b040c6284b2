/*
 * Exercises the role-module service through the shared fixtures. Each test creates roles and
 * modules with the helpers, links them through createRoleModule or updateRoleModule, and reads the
 * links back by search. The tests expect outcomes reported as a status string, SUCCESS or FAILED,
 * rather than thrown. They then search again to see what was stored.
 */
package com.miraria.enrollment.identity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.miraria.enrollment.identity.dto.RoleModule;
import com.miraria.enrollment.identity.playload.IdmRoleModuleSearchCriteria;
import com.miraria.enrollment.identity.playload.RoleModuleServiceRequest;

import java.util.List;

import org.junit.jupiter.api.Test;

class RoleModuleServiceTest extends ServiceTestSupport {

	/**
	 * Builds criteria from both arguments exactly as given, null included, and keeps only the
	 * module names in the order the search returns them, so assertions on the result also check
	 * that order.
	 */
	private List<String> moduleNames(Integer roleId, String roleName) throws Exception {
		IdmRoleModuleSearchCriteria criteria = new IdmRoleModuleSearchCriteria();
		criteria.setRoleId(roleId);
		criteria.setRoleName(roleName);
		return roleModules.searchRoleModule(criteria).getRoleModules().stream().map(RoleModule::getModuleName)
				.toList();
	}

	@Test
	void createRoleModuleLinksTheModulesAndSearchFindsThem() throws Exception {
		Integer roleId = createRole("clerk");
		Integer otherRoleId = createRole("admin");
		Integer enrollment = createModule("enrollment");
		Integer billing = createModule("billing");
		// Links clerk to both modules in one request; admin gets billing alone, so the later
		// search by module has two roles to find.
		RoleModuleServiceRequest request = roleModuleRequest(new RoleModuleServiceRequest(), roleId, enrollment, billing);
		assertEquals("SUCCESS", roleModules.createRoleModule(request).getStatus());
		roleModules.createRoleModule(roleModuleRequest(new RoleModuleServiceRequest(), otherRoleId, billing));

		// The names come back upper case although the modules were created in lower case, listed
		// enrollment then billing.
		assertEquals(List.of("ENROLLMENT", "BILLING"), moduleNames(roleId, "clerk"));
		IdmRoleModuleSearchCriteria byModule = new IdmRoleModuleSearchCriteria();
		byModule.setModuleId(billing);
		byModule.setModuleName("billing");
		// The criteria name billing both by id and by name, and both billing links count, one for
		// clerk and one for admin.
		assertEquals(2, roleModules.searchRoleModule(byModule).getRoleModules().size());
	}

	@Test
	void updateRoleModuleReplacesTheLinksAndAnEmptyListRemovesThem() throws Exception {
		Integer roleId = createRole("clerk");
		Integer enrollment = createModule("enrollment");
		Integer billing = createModule("billing");
		// Only enrollment is linked at first, so the update to billing shows that the old link is
		// dropped rather than kept alongside the new one.
		roleModules.createRoleModule(roleModuleRequest(new RoleModuleServiceRequest(), roleId, enrollment));
		assertEquals("SUCCESS",
				roleModules.updateRoleModule(roleModuleRequest(new RoleModuleServiceRequest(), roleId, billing))
						.getStatus());
		assertEquals(List.of("BILLING"), moduleNames(roleId, null));
		// An update with no module ids still reports SUCCESS and leaves the role with no links at
		// all.
		assertEquals("SUCCESS",
				roleModules.updateRoleModule(roleModuleRequest(new RoleModuleServiceRequest(), roleId)).getStatus());
		assertEquals(List.of(), moduleNames(roleId, null));
	}

	@Test
	void anInvalidModuleIdListFailsAndLeavesTheLinks() throws Exception {
		Integer roleId = createRole("clerk");
		Integer enrollment = createModule("enrollment");
		roleModules.createRoleModule(roleModuleRequest(new RoleModuleServiceRequest(), roleId, enrollment));
		// 99 sits among valid ids, yet the whole create fails: the final check finds ENROLLMENT
		// once, so nothing was added or duplicated.
		assertEquals("FAILED", roleModules
				.createRoleModule(roleModuleRequest(new RoleModuleServiceRequest(), roleId, enrollment, 99)).getStatus());
		assertEquals("FAILED",
				roleModules.updateRoleModule(roleModuleRequest(new RoleModuleServiceRequest(), roleId, 99)).getStatus());
		assertEquals(List.of("ENROLLMENT"), moduleNames(roleId, null));
	}
}
