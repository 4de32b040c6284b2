/*
 * Module data passed to and from the services. The second constructor fills it from the entity
 * with Utils.copyBean; both classes use the field names id and moduleName.
 */
package com.miraria.enrollment.identity.dto;

import com.miraria.enrollment.identity.utils.Utils;

public class IdmModules {

	private Integer id;

	private String moduleName;

	public IdmModules() {
	}

	public IdmModules(com.miraria.enrollment.identity.entity.IdmModules modulesEO) {
		Utils.copyBean(modulesEO, this);
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
}
