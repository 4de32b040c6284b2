/*
 * Both relations use default join columns. The UserRole dto reads through both, so a stored link
 * must have its user and its role set.
 */
package com.miraria.enrollment.identity.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * The link of a user to a role.
 */
@Entity
public class IdmUserRole {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	@ManyToOne
	private IdmUser user;

	@ManyToOne
	private IdmRole role;

	public Integer getId() {
		return id;
	}

	public IdmUser getUser() {
		return user;
	}

	public void setUser(IdmUser user) {
		this.user = user;
	}

	public IdmRole getRole() {
		return role;
	}

	public void setRole(IdmRole role) {
		this.role = role;
	}
}
