/*
 * User data passed to and from the services, with the same field names as the entity, so the
 * second constructor can fill it by Utils.copyBean. main builds one with setters before createUser
 * and reads the id from what comes back.
 */
package com.miraria.enrollment.identity.dto;

import com.miraria.enrollment.identity.utils.Utils;

public class IdmUser {

	private Integer id;

	private String userName;

	private String password;

	private String email;

	private String phone;

	private Integer officeId;

	private String officeType;

	/**
	 * status is a plain Integer with no meanings defined here; main sets it to 1.
	 */
	private Integer status;

	public IdmUser() {
	}

	/**
	 * The copy reads from the entity, which declares getters for every field it copies and only
	 * one setter, setPassword.
	 */
	public IdmUser(com.miraria.enrollment.identity.entity.IdmUser userEO) {
		Utils.copyBean(userEO, this);
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Integer getOfficeId() {
		return officeId;
	}

	public void setOfficeId(Integer officeId) {
		this.officeId = officeId;
	}

	public String getOfficeType() {
		return officeType;
	}

	public void setOfficeType(String officeType) {
		this.officeType = officeType;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
