/*
 * Serializable pair of title and link with getters only, so the values come from deserialization.
 */
package org.obsaza.soft.wifi.bean;

import java.io.Serializable;

public class AdInfo implements Serializable {

	private String title;

	/** aid of the app shown by AppDetails */
	private String link;

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}
}
