/*
 * Base answer that holds one status string, set at construction and never changed afterwards.
 */
package com.miraria.enrollment.identity.playload;

/**
 * A service's answer: "SUCCESS", or a status that names what went wrong.
 */
public class IdmStatusResponse {

	private String status;

	public IdmStatusResponse(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
