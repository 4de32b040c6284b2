/*
 * Filters users. userName carries @Like and @ToUpper, email only @Like, and the other fields
 * neither, which matches the entity, where only userName is marked @ToUpper. Paging comes from
 * SearchCriteria, and the fields are read by name when the query is bound.
 */
package com.miraria.enrollment.identity.dto;

import com.miraria.enrollment.identity.utils.Like;
import com.miraria.enrollment.identity.utils.ToUpper;

public class IdmUserSearchCriteria extends SearchCriteria {

	@Like
	@ToUpper
	private String userName;

	@Like
	private String email;

	private String phone;

	private Integer officeId;

	private String officeType;

	private Integer status;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setOfficeId(Integer officeId) {
		this.officeId = officeId;
	}

	public void setOfficeType(String officeType) {
		this.officeType = officeType;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
