/*
 * JPA entity for the two-factor record, keyed by userId with no @GeneratedValue, so its key is
 * assigned rather than generated. Only getUserId is exposed.
 */
package com.miraria.enrollment.identity.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * The two-factor code of a user, one a user: its id is the user's id.
 */
@Entity
public class Idm2FAUser {

	@Id
	private Integer userId;

	private Integer jailId;

	private String otp;

	private Long creationTime;

	private Long expireTime;

	public Integer getUserId() {
		return userId;
	}
}
