/*
 * Wrapper that lets a WifiInfoSerializable and its nonius string be written to and read back from
 * a Parcel.
 */
package org.obsaza.soft.wifi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A row of the Wi-Fi list: an access point, or (nonius) the title of a section. */
public class WifiInfoParcelable implements Parcelable {

	private WifiInfoSerializable wifiInfo;

	private String nonius;

	/**
	 * createFromParcel reads in the same order writeToParcel writes: the serialized info first,
	 * then the string. Changing one order without the other corrupts every row.
	 */
	public static final Parcelable.Creator<WifiInfoParcelable> CREATOR = new Parcelable.Creator<WifiInfoParcelable>() {
		@Override
		public WifiInfoParcelable createFromParcel(Parcel in) {
			WifiInfoParcelable item = new WifiInfoParcelable();
			item.wifiInfo = (WifiInfoSerializable) in.readSerializable();
			item.nonius = in.readString();
			return item;
		}

		@Override
		public WifiInfoParcelable[] newArray(int size) {
			return new WifiInfoParcelable[size];
		}
	};

	public WifiInfoSerializable getWifiInfo() {
		return wifiInfo;
	}

	public void setWifiInfo(WifiInfoSerializable wifiInfo) {
		this.wifiInfo = wifiInfo;
	}

	public String getNonius() {
		return nonius;
	}

	public void setNonius(String nonius) {
		this.nonius = nonius;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The info is written with Java serialization, so WifiInfoSerializable and its
		// non-transient fields must stay Serializable. A null info or nonius is written and read
		// back as null.
		dest.writeSerializable(wifiInfo);
		dest.writeString(nonius);
	}
}
