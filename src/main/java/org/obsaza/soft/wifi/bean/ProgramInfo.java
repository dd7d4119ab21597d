/*
 * Plain mutable holder for one app row: name, package, icon, uid, and the send and receive
 * counters.
 */
package org.obsaza.soft.wifi.bean;

import android.graphics.drawable.Drawable;

/** Traffic of one installed app. */
public class ProgramInfo {

	private String name;

	private String packageName;

	private Drawable icon;

	/**
	 * uid has a setter but no getter in this class, so it is only ever written here.
	 */
	private int uid;

	private long send;

	private long receive;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public long getSend() {
		return send;
	}

	public void setSend(long send) {
		this.send = send;
	}

	public long getReceive() {
		return receive;
	}

	public void setReceive(long receive) {
		this.receive = receive;
	}
}
