/*
 * Tests module creation, renaming, deletion and search. Names are stored trimmed and upper-cased,
 * and duplicates are refused without regard to case. Deletion also removes role links, and search
 * pages through matches with a zero-based start index.
 */
package com.miraria.enrollment.identity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.miraria.enrollment.identity.dto.IdmModuleSearchCriteria;
import com.miraria.enrollment.identity.dto.IdmModules;
import com.miraria.enrollment.identity.playload.IdmModuleSearchResponse;
import com.miraria.enrollment.identity.playload.RoleModuleServiceRequest;
import com.miraria.enrollment.identity.utils.IdmException;

import java.util.List;

import org.junit.jupiter.api.Test;

class ModuleServiceTest extends ServiceTestSupport {

	private IdmModuleSearchResponse search(String moduleName) throws IdmException {
		IdmModuleSearchCriteria criteria = new IdmModuleSearchCriteria();
		criteria.setModuleName(moduleName);
		return modules.searchModule(criteria);
	}

	@Test
	void createModuleStoresTheNameUpperCaseAndRefusesItAgain() throws Exception {
		Integer id = createModule(" enrollment ");
		// Lower-case search text finds the upper-cased stored name.
		assertEquals("ENROLLMENT", search("enrollment").getResults().get(0).getModuleName());
		IdmModules again = new IdmModules();
		again.setModuleName("Enrollment");
		assertEquals("Module name already exists!",
				assertThrows(IdmException.class, () -> modules.createModule(again)).getMessage());
		// The refused duplicate added nothing: there is one module in total, the first one.
		assertEquals(1, search(null).getTotalCount());
		assertEquals(id, search(null).getResults().get(0).getId());
	}

	@Test
	void updateModuleRenamesAndRefusesAnotherModulesName() throws Exception {
		Integer id = createModule("enrollment");
		createModule("billing");
		IdmModules module = new IdmModules();
		module.setId(id);
		module.setModuleName("admission");
		assertEquals("SUCCESS", modules.updateModule(module).getStatus());
		assertEquals(id, search("admission").getResults().get(0).getId());
		// Renaming onto another module's name is refused with the same message as on create.
		module.setModuleName("billing");
		assertEquals("Module name already exists!",
				assertThrows(IdmException.class, () -> modules.updateModule(module)).getMessage());
	}

	@Test
	void deleteModuleRemovesItsRoleLinksFirst() throws Exception {
		Integer id = createModule("enrollment");
		Integer roleId = createRole("clerk");
		roleModules.createRoleModule(roleModuleRequest(new RoleModuleServiceRequest(), roleId, id));
		// Deleting a module linked to a role succeeds and leaves no IdmRoleModules rows, so the
		// links go with it.
		assertEquals("SUCCESS", modules.deleteModule(id).getStatus());
		assertEquals(0, search(null).getTotalCount());
		assertEquals(0L, em.createQuery("select count(o) from IdmRoleModules o").getSingleResult());
		// A second delete of the same id reports it as not found, with the id in the message.
		assertEquals("Module not found with id:" + id,
				assertThrows(IdmException.class, () -> modules.deleteModule(id)).getMessage());
	}

	@Test
	void searchModuleFiltersByNameAPageAtATime() throws Exception {
		createModule("enrollment");
		createModule("re-enrollment");
		createModule("billing");
		IdmModuleSearchCriteria criteria = new IdmModuleSearchCriteria();
		criteria.setModuleName("enroll");
		// Two names contain "enroll"; start index 1 skips ENROLLMENT and returns only
		// RE-ENROLLMENT, while the total still counts both.
		criteria.setStartIndex(1);
		criteria.setLimit(5);
		IdmModuleSearchResponse page = modules.searchModule(criteria);
		assertEquals(2, page.getTotalCount());
		assertEquals(List.of("RE-ENROLLMENT"), page.getResults().stream().map(IdmModules::getModuleName).toList());
	}
}
