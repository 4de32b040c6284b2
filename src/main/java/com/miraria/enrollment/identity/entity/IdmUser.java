/*
 * JPA entity for a user with an IDENTITY id; userName carries @ToUpper. Both dto copies and
 * AuthenticationInfo read these fields through the getters.
 */
package com.miraria.enrollment.identity.entity;

import com.miraria.enrollment.identity.utils.ToUpper;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class IdmUser {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	@ToUpper
	private String userName;

	/**
	 * setPassword is the only setter here, so on a loaded user the password is the one field a
	 * service can change through this class.
	 */
	private String password;

	private String email;

	private String phone;

	private Integer officeId;

	private String officeType;

	private Integer status;

	public Integer getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public Integer getOfficeId() {
		return officeId;
	}

	public String getOfficeType() {
		return officeType;
	}
}
