package com.miraria.enrollment.identity.playload;

/**
 * A role and the modules to link it to, as RoleModuleService names it.
 */
public class RoleModuleServiceRequest extends IdmRoleModuleRequest {
}
