/*
 * main reuses one request for two checks, changing only methodName. userId names a created user,
 * moduleName a module by its name, and methodName a resource's value.
 */
package com.miraria.enrollment.identity.playload;

/**
 * Asks whether a user may call a module's method (a resource of the module).
 */
public class IdmAuthorizationRequest {

	private Integer userId;

	private String moduleName;

	private String methodName;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
}
