/*
 * Result of a token request in one of three shapes: a full answer built from a user entity, a
 * token with a user name, or an error alone. The full form chains to the token-and-name
 * constructor, then converts the entity to the IdmUser transfer type. Whatever a constructor
 * leaves unset stays null, so callers check getError before reading the token.
 */
package com.miraria.enrollment.identity.playload;

import com.miraria.enrollment.identity.dto.IdmUser;

import java.util.List;

/**
 * A user's token, with the user, the modules of the user's roles and the role name where the token
 * was asked for with the password; or the error that kept it from being made.
 */
public class TokenResponse {

	private String token;

	private String userName;

	private IdmUser user;

	private List<String> modules;

	private String roleName;

	private ServiceError error;

	public TokenResponse(com.miraria.enrollment.identity.entity.IdmUser userEO, String token, List<String> modules,
			String roleName) {
		// A null entity fails here with a NullPointerException before any field is stored.
		this(token, userEO.getUserName());
		this.user = new IdmUser(userEO);
		this.modules = modules;
		this.roleName = roleName;
	}

	public TokenResponse(String token, String userName) {
		this.token = token;
		this.userName = userName;
	}

	public TokenResponse(ServiceError error) {
		this.error = error;
	}

	public String getToken() {
		return token;
	}

	public String getUserName() {
		return userName;
	}

	public IdmUser getUser() {
		return user;
	}

	public List<String> getModules() {
		return modules;
	}

	public String getRoleName() {
		return roleName;
	}

	public ServiceError getError() {
		return error;
	}
}
