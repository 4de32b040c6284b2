/*
 * Tests resource creation, update, deletion and search within modules. A resource value is stored
 * trimmed and upper-cased and must be unique only within its module. Search filters by module id
 * and by part of the value, and null criteria match everything.
 */
package com.miraria.enrollment.identity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.miraria.enrollment.identity.dto.IdmResourceSearchCriteria;
import com.miraria.enrollment.identity.dto.IdmResources;
import com.miraria.enrollment.identity.playload.IdmResourceSearchResponse;
import com.miraria.enrollment.identity.utils.IdmException;

import java.util.List;

import org.junit.jupiter.api.Test;

class ResourceServiceTest extends ServiceTestSupport {

	private IdmResourceSearchResponse search(Integer moduleId, String value) throws IdmException {
		IdmResourceSearchCriteria criteria = new IdmResourceSearchCriteria();
		criteria.setModuleId(moduleId);
		criteria.setValue(value);
		return resources.searchResource(criteria);
	}

	@Test
	void createResourceRefusesTheSameValueInTheSameModuleOnly() throws Exception {
		Integer enrollment = createModule("enrollment");
		Integer billing = createModule("billing");
		// The padded value is stored as REGISTER.
		assertEquals("SUCCESS", resources.createResource(resource(enrollment, " register ")).getStatus());
		assertEquals("REGISTER", search(enrollment, null).getResults().get(0).getValue());
		// The same value in the same module, differing only in case, is a duplicate.
		assertEquals("This resource already exists!", assertThrows(IdmException.class,
				() -> resources.createResource(resource(enrollment, "Register"))).getMessage());
		// The same value in another module is accepted.
		assertEquals("SUCCESS", resources.createResource(resource(billing, "register")).getStatus());
		// A module id that no module has is refused.
		assertEquals("Module id is invalid!", assertThrows(IdmException.class,
				() -> resources.createResource(resource(99, "register"))).getMessage());
	}

	@Test
	void updateResourceChangesTheValueAndModule() throws Exception {
		Integer enrollment = createModule("enrollment");
		Integer billing = createModule("billing");
		resources.createResource(resource(enrollment, "register"));
		resources.createResource(resource(billing, "pay"));
		// The update moves the resource to billing and renames it to REFUND, leaving the
		// enrollment module empty.
		IdmResources update = resource(billing, "refund");
		update.setId(search(enrollment, null).getResults().get(0).getId());
		assertEquals("SUCCESS", resources.updateResource(update).getStatus());
		assertEquals(0, search(enrollment, null).getTotalCount());
		assertEquals(List.of("PAY", "REFUND"),
				search(billing, null).getResults().stream().map(IdmResources::getValue).sorted().toList());
		// Renaming to PAY, which billing already holds, trips the same uniqueness check as create.
		update.setValue("pay");
		assertEquals("This resource already exists!",
				assertThrows(IdmException.class, () -> resources.updateResource(update)).getMessage());
	}

	@Test
	void deleteResourceRemovesTheResource() throws Exception {
		Integer enrollment = createModule("enrollment");
		resources.createResource(resource(enrollment, "register"));
		Integer id = search(enrollment, null).getResults().get(0).getId();
		assertEquals("SUCCESS", resources.deleteResource(id).getStatus());
		// Both criteria null match every resource, so zero means the only one is gone.
		assertEquals(0, search(null, null).getTotalCount());
	}

	@Test
	void searchResourceFiltersByModuleAndValue() throws Exception {
		Integer enrollment = createModule("enrollment");
		Integer billing = createModule("billing");
		resources.createResource(resource(enrollment, "register"));
		resources.createResource(resource(enrollment, "deregister"));
		resources.createResource(resource(enrollment, "list"));
		resources.createResource(resource(billing, "register"));
		// "regis" matches anywhere in the value, so DEREGISTER counts, while billing's REGISTER
		// falls outside the module filter.
		IdmResourceSearchResponse found = search(enrollment, "regis");
		assertEquals(2, found.getTotalCount());
		assertEquals(List.of("DEREGISTER", "REGISTER"),
				found.getResults().stream().map(IdmResources::getValue).sorted().toList());
	}
}
