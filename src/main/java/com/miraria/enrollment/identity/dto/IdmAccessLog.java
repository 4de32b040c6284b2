/*
 * Carries one access record inward: user id, module and method names, and a Long access time. It
 * has setters but no getters.
 */
package com.miraria.enrollment.identity.dto;

public class IdmAccessLog {

	private Integer userId;

	private String moduleName;

	private String methodName;

	private Long accessTime;

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public void setAccessTime(Long accessTime) {
		this.accessTime = accessTime;
	}
}
