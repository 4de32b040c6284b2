/*
 * Declares the user-identity operations: creating, updating and deleting users and their
 * two-factor records, changing passwords, searching users, logging in, checking authorization,
 * writing access logs and issuing tokens by request or by email. Every method reports failure
 * through the checked IdmException, so callers handle a single error type. Requests and results
 * travel as dto and playload types, which keeps callers free of persistence classes.
 */
package com.miraria.enrollment.identity.service;

import com.miraria.enrollment.identity.dto.IdmAccessLog;
import com.miraria.enrollment.identity.dto.IdmUser;
import com.miraria.enrollment.identity.dto.IdmUser2FA;
import com.miraria.enrollment.identity.dto.IdmUserSearchCriteria;
import com.miraria.enrollment.identity.playload.IdmAccessLogResponse;
import com.miraria.enrollment.identity.playload.IdmAuthorizationRequest;
import com.miraria.enrollment.identity.playload.IdmAuthorizationResponse;
import com.miraria.enrollment.identity.playload.IdmLoginRequest;
import com.miraria.enrollment.identity.playload.IdmLoginResponse;
import com.miraria.enrollment.identity.playload.IdmUser2FARequest;
import com.miraria.enrollment.identity.playload.IdmUserResponse;
import com.miraria.enrollment.identity.playload.IdmUserSearchResponse;
import com.miraria.enrollment.identity.playload.TokenRequest;
import com.miraria.enrollment.identity.playload.TokenResponse;
import com.miraria.enrollment.identity.utils.IdmException;

public interface IdentityService {
	IdmUserResponse createUser(IdmUser userBO) throws IdmException;

	IdmUserResponse createUser2FA(IdmUser2FA user2FABO) throws IdmException;	
	
	IdmUserResponse updateUser(IdmUser userBO) throws IdmException;
	
	IdmUserResponse updateUser2FA(IdmUser2FA request) throws IdmException;
	
	/**
	 * Takes the user id and the new password as plain values rather than as a user object.
	 */
	IdmUserResponse changePassword(Integer userId, String newPassword) throws IdmException;
	
	IdmUserResponse deleteUser(Integer userId) throws IdmException;
	
	IdmUserSearchResponse searchUser(IdmUserSearchCriteria criteria) throws IdmException;
	
	/**
	 * Returns an authorization response, not a search response, even though it is named as a
	 * search.
	 */
	IdmAuthorizationResponse searchUser2FA(IdmUser2FARequest request) throws IdmException;
	
	IdmAccessLogResponse writeAccessLog(IdmAccessLog accessLog) throws IdmException;
	
	IdmLoginResponse login(IdmLoginRequest request) throws IdmException;
	
	IdmAuthorizationResponse isAuthorized(IdmAuthorizationRequest request) throws IdmException;
	
	IdmUser getUserFindById(Integer id) throws IdmException;
	
	TokenResponse getUserToken(TokenRequest request) throws IdmException;

	TokenResponse getUserTokenByEmail(String email) throws IdmException;

    /**
     * The result is typed Object, so callers must cast it to whatever type the implementation
     * returns.
     */
    Object getAuthenticationInfo(String email) throws IdmException;

}
