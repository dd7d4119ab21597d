/*
 * Serializable plug-in record: string fields describe the plug-in, two booleans mark its install
 * and update state, and two transient fields hold runtime objects. ico, version and packet have
 * getters but no setters, so only deserialization or reflection can fill them.
 */
package org.obsaza.soft.wifi.bean;

import android.graphics.Bitmap;

import org.osgi.framework.Bundle;

import java.io.Serializable;

/** A plug-in: an item of the server's plug-in list (read by Gson) or an installed bundle. */
public class MyEntity implements Serializable {

	private String name;

	private String ico;

	private String download;

	private String introduction;

	private String brief;

	private String rank;

	private String version;

	private String packet;

	private String activity;

	/** installed */
	private boolean statue;

	/** an update is available */
	private boolean tag;

	/**
	 * This is an OSGi Bundle, not android.os.Bundle. Being transient, it is skipped by Java
	 * serialization and by Gson's default settings, so it is null after either and must be set
	 * again.
	 */
	private transient Bundle bundle;

	/**
	 * Also transient, so a deserialized copy arrives without its bitmap.
	 */
	private transient Bitmap bitmap;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIco() {
		return ico;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getVersion() {
		return version;
	}

	public String getPacket() {
		return packet;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public boolean isStatue() {
		return statue;
	}

	public void setStatue(boolean statue) {
		this.statue = statue;
	}

	public boolean isTag() {
		return tag;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
