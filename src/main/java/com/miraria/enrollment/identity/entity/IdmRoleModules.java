/*
 * JPA entity linking one role to one module through two many-to-one relations, with an IDENTITY
 * id.
 */
package com.miraria.enrollment.identity.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * The link of a role to a module. moduleId reads the module's column, for bulk deletes by module.
 */
@Entity
public class IdmRoleModules {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	@ManyToOne
	private IdmRole role;

	@ManyToOne
	@JoinColumn(name = "module_id")
	private IdmModules module;

	/**
	 * module_id is also written by the module relation above, so this second mapping is read-only.
	 * It is filled from the database, not by setModule, so on a new link it stays null until the
	 * entity is reloaded.
	 */
	@Column(name = "module_id", insertable = false, updatable = false)
	private Integer moduleId;

	public Integer getId() {
		return id;
	}

	public IdmRole getRole() {
		return role;
	}

	public void setRole(IdmRole role) {
		this.role = role;
	}

	public IdmModules getModule() {
		return module;
	}

	public void setModule(IdmModules module) {
		this.module = module;
	}
}
