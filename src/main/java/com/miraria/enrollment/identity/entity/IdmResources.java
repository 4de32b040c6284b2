/*
 * JPA entity for a resource with an IDENTITY id. moduleId is a plain column, not a relation to the
 * module entity.
 */
package com.miraria.enrollment.identity.entity;

import com.miraria.enrollment.identity.utils.ToUpper;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A resource (a method name) of a module.
 */
@Entity
public class IdmResources {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	/**
	 * The column is named resource_value, while the property keeps the name value used in JPQL and
	 * by the dto.
	 */
	@ToUpper
	@Column(name = "resource_value")
	private String value;

	private Integer moduleId;

	public Integer getId() {
		return id;
	}
}
