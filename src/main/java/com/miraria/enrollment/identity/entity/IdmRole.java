/*
 * JPA entity for a role with an IDENTITY id, so getId() is null until the insert has run. main
 * relies on that id, read from the created role. roleName carries @ToUpper.
 */
package com.miraria.enrollment.identity.entity;

import com.miraria.enrollment.identity.utils.ToUpper;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class IdmRole {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	@ToUpper
	private String roleName;

	public Integer getId() {
		return id;
	}

	public String getRoleName() {
		return roleName;
	}
}
