/*
 * Resource data for the services. The entity constructor copies field values with Utils.copyBean.
 */
package com.miraria.enrollment.identity.dto;

import com.miraria.enrollment.identity.utils.Utils;

/**
 * A resource (a method name) of the module with id moduleId.
 */
public class IdmResources {

	private Integer id;

	private String value;

	private Integer moduleId;

	public IdmResources() {
	}

	/**
	 * The entity maps value to the column resource_value but keeps the property name value, which
	 * is the name both classes share.
	 */
	public IdmResources(com.miraria.enrollment.identity.entity.IdmResources resourcesEO) {
		Utils.copyBean(resourcesEO, this);
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Integer getModuleId() {
		return moduleId;
	}

	public void setModuleId(Integer moduleId) {
		this.moduleId = moduleId;
	}
}
