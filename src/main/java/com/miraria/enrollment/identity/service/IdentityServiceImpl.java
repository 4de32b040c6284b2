/*
 * Manages identity records through one ServiceManager built over a JPA EntityManager: creating,
 * updating, searching and deleting users, changing passwords, logging in, checking role-based
 * authorization, writing access logs, issuing and reading back tokens, and storing and checking
 * one-time codes. Most methods follow the same path: confirm the manager exists, validate input,
 * query or write through the manager with JPQL, and rewrap manager failures as IdmException. DTOs
 * are copied to and from entity objects with Utils.copyBean. Usernames are matched upper-cased,
 * and passwords are only ever compared as CryptUtil hashes. Tokens made by getUserToken and
 * getUserTokenByEmail are decoded by getAuthenticationInfo, which reloads the user on every call.
 */
package com.miraria.enrollment.identity.service;

import com.miraria.enrollment.identity.dto.AuthenticationInfo;
import com.miraria.enrollment.identity.dto.IdmAccessLog;
import com.miraria.enrollment.identity.dto.IdmUser;
import com.miraria.enrollment.identity.dto.IdmUser2FA;
import com.miraria.enrollment.identity.dto.IdmUserSearchCriteria;
import com.miraria.enrollment.identity.entity.Idm2FAUser;
import com.miraria.enrollment.identity.entity.IdmRole;
import com.miraria.enrollment.identity.entity.IdmRoleModules;
import com.miraria.enrollment.identity.manager.ServiceManager;
import com.miraria.enrollment.identity.manager.ServiceManagerBean;
import com.miraria.enrollment.identity.playload.IdmAccessLogResponse;
import com.miraria.enrollment.identity.playload.IdmAuthorizationRequest;
import com.miraria.enrollment.identity.playload.IdmAuthorizationResponse;
import com.miraria.enrollment.identity.playload.IdmLoginRequest;
import com.miraria.enrollment.identity.playload.IdmLoginResponse;
import com.miraria.enrollment.identity.playload.IdmUser2FARequest;
import com.miraria.enrollment.identity.playload.IdmUserResponse;
import com.miraria.enrollment.identity.playload.IdmUserSearchResponse;
import com.miraria.enrollment.identity.playload.ServiceError;
import com.miraria.enrollment.identity.playload.TokenRequest;
import com.miraria.enrollment.identity.playload.TokenResponse;
import com.miraria.enrollment.identity.utils.CryptUtil;
import com.miraria.enrollment.identity.utils.IdmException;
import com.miraria.enrollment.identity.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.validation.constraints.NotNull;

/**
 * The only state is the manager field, so every call on one instance goes through the same
 * EntityManager.
 */
public class IdentityServiceImpl implements IdentityService {

    /** The manager bean. */
    private ServiceManager manager = null;

    /**
     * A null em is not rejected here; only the methods that test manager.getEm() report it as
     * "Initialize service first".
     */
    public IdentityServiceImpl(EntityManager em) {
        this.manager = new ServiceManagerBean(em);
    }

    @Override
    public IdmUserResponse createUser(IdmUser userBO) throws IdmException {
        if (manager == null || manager.getEm() == null) {
            throw new IdmException("Initialize service first");
        }
        Object[] results = new Object[2];

        // The username is upper-cased before matching, while email and phone are only trimmed, so
        // "alice " is looked up as "ALICE". The office condition applies to all three
        // alternatives.
        String jpql = "select o from IdmUser o where (o.userName=?1 or o.email=?2 or o.phone =?3 )  and o.officeId = ?4";
        com.miraria.enrollment.identity.entity.IdmUser userEO = manager.findSingleResultByJpqlQuery(jpql,
                com.miraria.enrollment.identity.entity.IdmUser.class,
                Arrays.asList(userBO.getUserName().trim().toUpperCase(), userBO.getEmail().trim(), userBO.getPhone().trim(), userBO.getOfficeId()));
        // Only one matching row is examined, and the fields are tested in this order: username,
        // email, phone. If none of them compares equal, the office comparison yields the generic
        // "User already exists!" message.
        if (userEO != null) {
            if (userBO.getUserName().trim().equalsIgnoreCase(userEO.getUserName())) {
                throw new IdmException("Username already exists!");
            }
            if (userBO.getEmail().trim().equalsIgnoreCase(userEO.getEmail())) {
                throw new IdmException("Email already exists!");
            }
            if (userBO.getPhone().trim().equalsIgnoreCase(userEO.getPhone())) {
                throw new IdmException("Phone number already exists!");
            }
            if (userBO.getOfficeId() == userEO.getOfficeId()) {
                throw new IdmException("User already exists!");
            }
        }
        // This runs after the duplicate checks, so a clash is reported before an invalid status.
        if (!Utils.isInList(userBO.getStatus(), 1, 2, 3)) {
            throw new IdmException("Status is invalid!");
        }
        String passwordHash = null;
        // Hashing failures are rethrown carrying only their message, so the original stack trace
        // is not kept.
        try {
            passwordHash = CryptUtil.getPasswordHash(userBO.getPassword());
        } catch (Exception e) {
            throw new IdmException(e.getMessage());
        }

        userEO = new com.miraria.enrollment.identity.entity.IdmUser();
        // Whatever copyBean puts into the password field is replaced with the hash on the next
        // line, before persist runs.
        Utils.copyBean(userBO, userEO);
        try {
            userEO.setPassword(passwordHash);
            userEO = manager.persist(userEO);
            // The DTO is built from the object that persist returns, not from the pre-persist
            // instance.
            results[0] = new IdmUser(userEO);
        } catch (Throwable t) {
            throw new IdmException(t);
        }
        results[1] = "SUCCESS";
        return new IdmUserResponse(results);
    }

    @Override
    public IdmUserResponse updateUser(IdmUser userBO) throws IdmException {
        if (manager == null) {
            throw new IdmException("Initialize service first");
        }
        if (Utils.isNull(userBO.getId())) {
            throw new IdmException("User id cannot be empty!");
        }
        com.miraria.enrollment.identity.entity.IdmUser userEO = manager
                .findById(com.miraria.enrollment.identity.entity.IdmUser.class, userBO.getId());
        if (userEO == null || Utils.isNull(userEO.getId())) {
            throw new IdmException("Invalid user id:" + userBO.getId());
        }
        // Saved before copyBean can overwrite it from the DTO, and written back after the copy.
        String password = userEO.getPassword();
        String jpql = "select o from IdmUser o where (o.userName=?1 or o.email=?2 or o.phone =?3) and o.officeId = ?4";
        com.miraria.enrollment.identity.entity.IdmUser userEODup = manager.findSingleResultByJpqlQuery(jpql,
                com.miraria.enrollment.identity.entity.IdmUser.class,
                Arrays.asList(userBO.getUserName().trim().toUpperCase(), userBO.getEmail().trim(), userBO.getPhone().trim(), userBO.getOfficeId()));
        // This phone lookup has no office filter. It only leads to an error when the office-scoped
        // lookup above also found a row with a different id.
        String hasPhone = "select o from IdmUser o where  o.phone =?1";
        com.miraria.enrollment.identity.entity.IdmUser userEODupPhone = manager.findSingleResultByJpqlQuery(hasPhone,
                com.miraria.enrollment.identity.entity.IdmUser.class,
                Arrays.asList(userBO.getPhone().trim()));
        // Both lookups must return a row, and the office-scoped row must belong to another user.
        // The phone is then compared against the unscoped match.
        if (userEODupPhone != null && userEODup != null &&  userBO.getId().intValue() != userEODup.getId().intValue()) {
            if (userBO.getPhone().trim().equalsIgnoreCase(userEODupPhone.getPhone())) {
                throw new IdmException("Phone number already exists!");
            }
        }
        // Rows carrying the caller's own id are skipped, so saving a user whose name, email and
        // phone are unchanged passes.
        if (userEODup != null && userBO.getId().intValue() != userEODup.getId().intValue()) {
            if (userBO.getUserName().trim().equalsIgnoreCase(userEODup.getUserName())) {
                throw new IdmException("Username already exists!");
            }
            if (userBO.getEmail().trim().equalsIgnoreCase(userEODup.getEmail())) {
                throw new IdmException("Email already exists!");
            }
            // Office ids are compared as text through String.valueOf, so two null office ids
            // compare equal as "null".
            if (String.valueOf(userBO.getOfficeId()).trim().equalsIgnoreCase(String.valueOf(userEODup.getOfficeId()))) {
                throw new IdmException("User already exists!");
            }
        }
        // Every DTO field that copyBean transfers replaces the loaded value, then the saved hash
        // is put back.
        Utils.copyBean(userBO, userEO);
        userEO.setPassword(password);
        try {
            manager.update(userEO);
        } catch (Throwable t) {
            throw new IdmException(t);
        }
        return new IdmUserResponse("SUCCESS");
    }

    @Override
    public IdmUserResponse updateUser2FA(IdmUser2FA userBO) throws IdmException {
        if (manager == null) {
            throw new IdmException("Initialize service first");
        }
        if (Utils.isNull(userBO.getUserId())) {
            throw new IdmException("User id cannot be empty!");
        }
        // The jail id uses Utils.isOnlyNull, while the other ids use Utils.isNull.
        if (Utils.isOnlyNull(userBO.getJailId())) {
            throw new IdmException("Jail id cannot be empty!");
        }
        if (Utils.isEmpty(userBO.getOtp())) {
            throw new IdmException("otp cannot be empty!");
        }
        if (Utils.isNull(userBO.getCreationTime())) {
            throw new IdmException("creation cannot be empty!");
        }if (Utils.isNull(userBO.getExpireTime())) {
            throw new IdmException("expiration cannot be empty!");
        }
        Idm2FAUser userEO = manager.findById(Idm2FAUser.class, userBO.getUserId());
        // A new entity filled only from the request is passed to update instead of the loaded row,
        // so every stored field takes the request's value.
        Idm2FAUser user2fa = new Idm2FAUser();
        Utils.copyBean(userBO, user2fa);
        try {
            if (userEO != null && !Utils.isNull(userEO.getUserId())) {
                manager.update(user2fa);
            } else {
                manager.persist(user2fa);
            }
        } catch (Throwable t) {
            throw new IdmException(t);
        }
        return new IdmUserResponse("SUCCESS");
    }

    @Override
    public IdmUserResponse changePassword(Integer userId, String password) throws IdmException {
        if (manager == null) {
            throw new IdmException("Initialize service first");
        }
        if (Utils.isNull(userId)) {
            throw new IdmException("User id cannot be empty!");
        }
        if (Utils.isEmpty(password)) {
            throw new IdmException("New password cannot be empty!");
        }
        com.miraria.enrollment.identity.entity.IdmUser userEO = manager
                .findById(com.miraria.enrollment.identity.entity.IdmUser.class, userId);
        // A missing row and a row without an id both give the same "Invalid user id" error.
        if (userEO == null || Utils.isNull(userEO.getId())) {
            throw new IdmException("Invalid user id:" + userId);
        }
        String passwordHash = null;
        try {
            passwordHash = CryptUtil.getPasswordHash(password);
        } catch (Exception e) {
            throw new IdmException(e.getMessage());
        }

        userEO.setPassword(passwordHash);
        try {
            manager.update(userEO);
        } catch (Throwable t) {
            throw new IdmException(t);
        }
        return new IdmUserResponse("SUCCESS");
    }

    @Override
    public IdmUserResponse deleteUser(Integer id) throws IdmException {
        if (manager == null) {
            throw new IdmException("Initialize service first");
        }
        if (Utils.isNull(id)) {
            throw new IdmException("User id missing!");
        }
        manager.deleteById(com.miraria.enrollment.identity.entity.IdmUser.class, id);
        return new IdmUserResponse("SUCCESS");
    }

    @Override
    public IdmUserSearchResponse searchUser(IdmUserSearchCriteria criteria) throws IdmException {
        if (manager == null || manager.getEm() == null) {
            throw new IdmException("Initialize service first");
        }
        if (criteria == null) {
            throw new IdmException("Search criteria is missing!");
        }
        // Missing paging values are written back into the caller's criteria object: start 0 and
        // Utils.DEFAULT_LIMIT.
        if (Utils.isNull(criteria.getStartIndex())) {
            criteria.setStartIndex(0);
        }
        if (Utils.isNull(criteria.getLimit())) {
            criteria.setLimit(Utils.DEFAULT_LIMIT);
        }
        List<IdmUser> idmUserList = new ArrayList<>();
        String selectJPQL = "select o from IdmUser o where 1=1 ";
        String countJPQL = "select count(o.id) from IdmUser o where 1=1 ";
        // The same where fragment and the same criteria go into both the page query and the count
        // query, which keeps the total consistent with the filter.
        String whereJPQL = Utils.generateSearchQuery(criteria);
        List<com.miraria.enrollment.identity.entity.IdmUser> userList = manager
                .findByJpqlQuery(selectJPQL + whereJPQL, criteria,
                        com.miraria.enrollment.identity.entity.IdmUser.class, criteria.getStartIndex(), criteria.getLimit());
        // The total is counted only when the page has rows. A start index of 100 over 40 matches
        // returns an empty list with a count of 0.
        Integer count = 0;
        if (userList != null && userList.size() > 0) {
            count = manager.findCountByJpqlQuery(countJPQL + whereJPQL, criteria);
            // Null entries and entities without an id are dropped from the page but still included
            // in the count.
            userList.stream().filter(u -> u != null && !Utils.isNull(u.getId()))
                    .forEach(u -> idmUserList.add(new IdmUser(u)));
        }
        // Slot 0 holds the user list and slot 1 holds the total.
        Object[] results = new Object[2];
        results[0] = idmUserList;
        results[1] = count;

        return new IdmUserSearchResponse(results);
    }

    @Override
    public IdmAccessLogResponse writeAccessLog(IdmAccessLog accessLogBO) throws IdmException {
        if (manager == null || manager.getEm() == null) {
            throw new IdmException("Initialize service first");
        }
        if (accessLogBO == null) {
            throw new IdmException("AccessLog is empty!");
        }
        try {
            com.miraria.enrollment.identity.entity.IdmAccessLog idmAccessLogEO = new com.miraria.enrollment.identity.entity.IdmAccessLog();
            Utils.copyBean(accessLogBO, idmAccessLogEO);
            manager.persist(idmAccessLogEO);
        } catch (Throwable t) {
            throw new IdmException(t);
        }
        return new IdmAccessLogResponse("SUCCESS");
    }

    @Override
    public IdmLoginResponse login(IdmLoginRequest request) throws IdmException {
        if (manager == null || manager.getEm() == null) {
            throw new IdmException("Initialize service first");
        }
        if (request == null) {
            throw new IdmException("Login request is empty!");
        }
        if (Utils.isEmpty(request.getUserName())) {
            throw new IdmException("Username is empty!");
        }
        if (Utils.isEmpty(request.getPassword())) {
            throw new IdmException("Password is empty!");
        }
        String passwordHash = null;
        try {
            passwordHash = CryptUtil.getPasswordHash(request.getPassword());
        } catch (Exception e) {
            throw new IdmException(e.getMessage());
        }
        String jpql = "select o from IdmUser o where o.userName = ?1 and o.password =?2 and o.status = ?3 ";
        IdmUser userBO = null;
        try {
            com.miraria.enrollment.identity.entity.IdmUser idmUserEO = manager.findSingleResultByJpqlQuery(jpql,
                    com.miraria.enrollment.identity.entity.IdmUser.class,
                    Arrays.asList(request.getUserName().trim().toUpperCase(), passwordHash, Utils.RECORD_STATUS_ONE));
            // Because this is thrown inside the try, the catch below wraps it again in a second
            // IdmException.
            if (idmUserEO == null || Utils.isNull(idmUserEO.getId())) {
                throw new IdmException("Invalid username or password!");
            }
            userBO = new IdmUser(idmUserEO);
        } catch (Throwable t) {
            throw new IdmException(t);
        }

        return new IdmLoginResponse(userBO);
    }

    @Override
    public IdmAuthorizationResponse isAuthorized(IdmAuthorizationRequest request) throws IdmException {
        if (manager == null || manager.getEm() == null) {
            throw new IdmException("Initialize service first");
        }
        if (request == null) {
            throw new IdmException("Authorization request is empty!");
        }
        if (Utils.isNull(request.getUserId())) {
            throw new IdmException("UserId cannot be empty!");
        }
        // At least one of the two names is required. When both are given, both filters apply
        // together.
        if (Utils.isEmpty(request.getMethodName()) && Utils.isEmpty(request.getModuleName())) {
            throw new IdmException("Both method name and module name cannot be empty!");
        }
        String jpql = "select r from IdmRole r,IdmUserRole ur where ur.role.id = r.id and ur.user.id = ?1 ";
        try {
            List<IdmRole> idmRoles = manager
                    .findByJpqlQuery(jpql, IdmRole.class, Arrays.asList(request.getUserId()));
            // A user with no roles gets a "FAILED" response rather than an exception.
            if (idmRoles == null || idmRoles.isEmpty()) {
                return new IdmAuthorizationResponse("FAILED");
            }
            for (IdmRole roleEO : idmRoles) {
                if (roleEO == null || Utils.isNull(roleEO.getId())) {
                    continue;
                }
                // All roles are scanned before any resource query, so a single role with id 1
                // decides the result no matter what other roles the user holds.
                if (roleEO.getId().intValue() == 1) { // role id 1 is granted everything
                    return new IdmAuthorizationResponse("SUCCESS");
                }
            }
            List<Integer> roleIdList = new ArrayList<>();
            idmRoles.stream().filter((r) -> r != null && !Utils.isNull(r.getId()))
                    .forEach((roleEO) -> {
                        roleIdList.add(roleEO.getId());
                    });
            // Joins resource to module to role-module and counts rows whose role is in the user's
            // id list, which Utils.listToString inlines into the IN clause.
            jpql = "select count(r.id) from IdmResources r,IdmModules m,IdmRoleModules rm where r.moduleId = m.id and m.id = rm.module.id and rm.role.id IN("
                    + Utils.listToString(roleIdList) + ") ";
            if (!Utils.isEmpty(request.getModuleName())) {
                // Names are trimmed, upper-cased and have single quotes doubled before going into
                // the literal, so O'Neil becomes 'O''NEIL'.
                jpql += " and m.moduleName = '" + request.getModuleName().trim().toUpperCase().replace("'", "''") + "'";
            }
            if (!Utils.isEmpty(request.getMethodName())) {
                jpql += " and r.value = '" + request.getMethodName().trim().toUpperCase().replace("'", "''") + "'";
            }
            // The assembled query is printed to standard output on every call.
            System.out.println("Query:" + jpql);
            Integer count = manager.findCountByJpqlQuery(jpql);
            if (count > 0) {
                return new IdmAuthorizationResponse("SUCCESS");
            } else {
                return new IdmAuthorizationResponse("FAILED");
            }
        } catch (Throwable t) {
            throw new IdmException(t);
        }
    }

    @Override
    public IdmUser getUserFindById(Integer id) throws IdmException {
        if (manager == null || manager.getEm() == null) {
            throw new IdmException("Initialize service first");
        }
        if (Utils.isNull(id)) {
            throw new IdmException("UserId is empty!");
        }
        IdmUser idmUser = null;
        try {
            com.miraria.enrollment.identity.entity.IdmUser userEO = manager
                    .findById(com.miraria.enrollment.identity.entity.IdmUser.class, id);
            idmUser = new IdmUser(userEO);
        } catch (Throwable t) {
            throw new IdmException(t);
        }
        return idmUser;
    }

    @Override
    public TokenResponse getUserToken(@NotNull TokenRequest request) throws IdmException {
        // This keeps the name exactly as sent, untrimmed and in its original case, for the token.
        // The lookups below use the trimmed, upper-cased form.
        String userName = request.getUserName();
        String passwordHash = null;
        try {
            passwordHash = CryptUtil.getPasswordHash(request.getPassword());
        } catch (Exception e) {
            throw new IdmException(e.getMessage());
        }



        String jpql = "";
        com.miraria.enrollment.identity.entity.IdmUser idmUserEO = null;
        List<String> moduleList = new ArrayList<>();
        String roleName = "";

        try {
            // With an office id the match must also be in that office. Without one, any office
            // qualifies.
            if (request.getOfficeId() != null) {
                jpql = "select o from IdmUser o where o.userName = ?1 and o.password =?2 and o.status = ?3 and o.officeId = ?4 ";

                idmUserEO = manager.findSingleResultByJpqlQuery(jpql,
                        com.miraria.enrollment.identity.entity.IdmUser.class,
                        Arrays.asList(request.getUserName().trim().toUpperCase(), passwordHash, Utils.RECORD_STATUS_ONE, request.getOfficeId()));
            } else {
                jpql = "select o from IdmUser o where o.userName = ?1 and o.password =?2 and o.status = ?3 ";

                idmUserEO = manager.findSingleResultByJpqlQuery(jpql,
                        com.miraria.enrollment.identity.entity.IdmUser.class,
                        Arrays.asList(request.getUserName().trim().toUpperCase(), passwordHash, Utils.RECORD_STATUS_ONE));
            }


            // This is caught by the surrounding catch and rethrown with only its message.
            if (idmUserEO == null || Utils.isNull(idmUserEO.getId())) {
                throw new IdmException("Invalid username or password!");
            }

            // The user id is concatenated into the query. The where on ur.user.id keeps only
            // role-module rows whose role is assigned to this user.
            String select = "select o from IdmRoleModules o left join IdmUserRole ur on o.role.id = ur.role.id where ur.user.id = " + idmUserEO.getId();

            // Passes a null parameter list because the query has no positional parameters.
            List<IdmRoleModules> roleModulesEO = manager.findByJpqlQuery(select, IdmRoleModules.class, null);

            // roleName ends up holding the role of the last row, so a user with several roles gets
            // one name. moduleList gets one entry per row, duplicates included.
            if(roleModulesEO!=null && !roleModulesEO.isEmpty()) {
                for(IdmRoleModules roleModuleEO:roleModulesEO){
                    if(roleModuleEO!=null){
                        roleName = roleModuleEO.getRole().getRoleName();
                        moduleList.add(roleModuleEO.getModule().getModuleName());
                    }
                }
            }
        } catch (Throwable t) {
            throw new IdmException(t.getMessage());
        }
        // A token failure is printed and turned into a ServiceError response instead of an
        // exception.
        String token = null;
        try {
            token = CryptUtil.getPasswordToken(userName, passwordHash, request.getOfficeId());
            return new TokenResponse(idmUserEO, token, moduleList, roleName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new TokenResponse(new ServiceError(" couldn't generate token, contact with admin. "));
    }

    @Override
    public TokenResponse getUserTokenByEmail(String email) throws IdmException {

        // An empty email produces an error response, not an exception.
        if (Utils.isEmpty(email)) {
            return new TokenResponse(new ServiceError(" email not found "));
        }

        com.miraria.enrollment.identity.entity.IdmUser idmUserEO = null;
        // The email is matched exactly as passed, with no trimming or case change.
        String jpql = "select o from IdmUser o where o.email = ?1 and o.status = ?2 ";

        try {
            idmUserEO = manager.findSingleResultByJpqlQuery(jpql,
                    com.miraria.enrollment.identity.entity.IdmUser.class,
                    Arrays.asList(email, Utils.RECORD_STATUS_ONE));

            if (idmUserEO == null || Utils.isNull(idmUserEO.getId())) {
                throw new IdmException("Invalid email");
            }
        } catch (Throwable t) {
            throw new IdmException(t);
        }
        String passwordHash = idmUserEO.getPassword();

        String token = null;
        try {
            // The token is built from the stored username, stored hash and stored office id, so
            // its contents come only from the database row.
            token = CryptUtil.getPasswordToken(idmUserEO.getUserName(), passwordHash, idmUserEO.getOfficeId());
            // This round trip confirms the new token decodes and maps back to an active user. A
            // ServiceError from it is returned as the response.
            Object obj = getAuthenticationInfo(token);
            if (obj instanceof ServiceError) {
                return new TokenResponse((ServiceError) obj);
            }
            AuthenticationInfo authenticationInfo = (AuthenticationInfo) obj;
            // The decoded username and id are printed to standard output.
            System.out.println("+++++++++++++" + authenticationInfo.getUserName() + " " + authenticationInfo.getUserId());
            String userName = idmUserEO.getUserName();
            if (Utils.isEmpty(userName)) {
                userName = idmUserEO.getUserName();
            }
            // The response carries the token and the stored username.
            return new TokenResponse(token, userName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new TokenResponse(new ServiceError(" couldn't generate token, contact with admin. "));
    }

    @Override
    public Object getAuthenticationInfo(@NotNull String token) throws IdmException {
        AuthenticationInfo authenticationInfo = null;
        try {
            authenticationInfo = CryptUtil.getAuthInfo(token);
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("exception block.... ");
            return new ServiceError(" invalid token");
        }
        if (authenticationInfo == null) {
            System.err.println("null block.... ");
            return new ServiceError(" invalid token");
        }

        com.miraria.enrollment.identity.entity.IdmUser idmUserEO = null;
        // The stored username is upper-cased in the query, and the token's password is compared
        // with the stored hash. A token therefore stops resolving once the password changes, the
        // status leaves RECORD_STATUS_ONE, or the office differs.
        String jpql = "select o from IdmUser o where UPPER(o.userName) = ?1 and o.password =?2 and o.status = ?3 and o.officeId = ?4 ";

        try {
            idmUserEO = manager.findSingleResultByJpqlQuery(jpql,
                    com.miraria.enrollment.identity.entity.IdmUser.class,
                    Arrays.asList(authenticationInfo.getUserName(), authenticationInfo.getPassword(), Utils.RECORD_STATUS_ONE, authenticationInfo.getOfficeId()));

            if (idmUserEO == null || Utils.isNull(idmUserEO.getId())) {
                throw new IdmException("Invalid username or password!");
            }
        } catch (Throwable t) {
            throw new IdmException(t);
        }
        // Adds the user id, office id and office type from the database row to the decoded info
        // before returning it.
        authenticationInfo.setUserId(idmUserEO.getId());
        authenticationInfo.setOfficeId(idmUserEO.getOfficeId());
        authenticationInfo.setOfficeType(idmUserEO.getOfficeType());
        return authenticationInfo;
    }

    @Override
    public IdmAuthorizationResponse searchUser2FA(IdmUser2FARequest request) throws IdmException {
        if (manager == null || manager.getEm() == null) {
            throw new IdmException("Initialize service first");
        }
        if (request == null) {
            throw new IdmException("Authorization request is empty!");
        }
        if (Utils.isNull(request.getUserId())) {
            throw new IdmException("UserId cannot be empty!");
        }
        if (Utils.isOnlyNull(request.getJailId())) {
            throw new IdmException("JailId cannot be empty!");
        }
        if (Utils.isEmpty(request.getOtp())) {
            throw new IdmException("otp cannot be empty!");
        }
        if (Utils.isNull(request.getCurrenTime())) {
            throw new IdmException("current time cannot be empty!");
        }
        try {
            // Single quotes in the code are doubled so it can sit inside a quoted JPQL literal.
            // The user and jail ids are concatenated as they are.
            String otp = request.getOtp().replace("'", "''");
            String jpql = "select count(r.userId) from Idm2FAUser r where r.userId = "+request.getUserId()+" and r.jailId = "+request.getJailId()+" and r.otp = '"+otp+"'";
            System.out.println("Query:" + jpql);
            Integer count = manager.findCountByJpqlQuery(jpql);
            if (count > 0) {

                // Repeats the first count with an added expiry bound. With expireTime 1000, a
                // current time of 999 or 1000 passes and 1001 gives "TIME_OUT".
                jpql = "select count(r.userId) from Idm2FAUser r where r.userId = "+request.getUserId()+" and r.jailId = "+request.getJailId()+" and r.otp = '"+otp+"' and r.expireTime  >= "+request.getCurrenTime();
                System.out.println("Query:" + jpql);
                count = manager.findCountByJpqlQuery(jpql);
                if (count > 0) {
                    return new IdmAuthorizationResponse("SUCCESS");
                }else {
                    return new IdmAuthorizationResponse("TIME_OUT");
                }

            } else {
                return new IdmAuthorizationResponse("INVALID_CODE");
            }
        } catch (Throwable t) {

            return new IdmAuthorizationResponse("FAILED");
        }

    }

    @Override
    public IdmUserResponse createUser2FA(IdmUser2FA userBO) throws IdmException {

        if (manager == null) {
            throw new IdmException("Initialize service first");
        }

        if (Utils.isNull(userBO.getUserId())) {
            throw new IdmException("User id cannot be empty!");
        }
        if (Utils.isOnlyNull(userBO.getJailId())) {
            throw new IdmException("Jail id cannot be empty!");
        }
        if (Utils.isEmpty(userBO.getOtp())) {
            throw new IdmException("otp cannot be empty!");
        }
        if (Utils.isNull(userBO.getCreationTime())) {
            throw new IdmException("creation cannot be empty!");
        }if (Utils.isNull(userBO.getExpireTime())) {
            throw new IdmException("expiration cannot be empty!");
        }

        com.miraria.enrollment.identity.entity.IdmUser userEO = manager
                .findById(com.miraria.enrollment.identity.entity.IdmUser.class, userBO.getUserId());
        if (userEO == null || Utils.isNull(userEO.getId())) {
            throw new IdmException("Invalid user id:" + userBO.getUserId());
        }

        // A new entity is filled from the DTO and persisted. If a code row already exists for this
        // user, the outcome depends on the manager's persist behaviour.
        Idm2FAUser idm2FAUser = new Idm2FAUser();

        Utils.copyBean(userBO, idm2FAUser);

        try {
            manager.persist(idm2FAUser);
        } catch (Throwable t) {
            throw new IdmException(t);
        }
        return new IdmUserResponse("SUCCESS");
    }

}
