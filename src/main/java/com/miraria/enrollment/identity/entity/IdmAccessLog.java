/*
 * JPA entity for one access record, with an IDENTITY id that the database assigns on insert. It
 * declares no accessors.
 */
package com.miraria.enrollment.identity.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * One call of a user to a module's method.
 */
@Entity
public class IdmAccessLog {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	private Integer userId;

	private String moduleName;

	private String methodName;

	private Long accessTime;
}
