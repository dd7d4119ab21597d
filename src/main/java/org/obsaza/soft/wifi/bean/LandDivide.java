/*
 * Mutable holder for one region row with code, name and superior. Nothing is validated, so any
 * string, including null, is accepted.
 */
package org.obsaza.soft.wifi.bean;

public class LandDivide {

	private String code;

	private String name;

	/** code of the province the row belongs to */
	private String superior;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSuperior() {
		return superior;
	}

	public void setSuperior(String superior) {
		this.superior = superior;
	}
}
