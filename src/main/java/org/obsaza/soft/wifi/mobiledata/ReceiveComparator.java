/*
 * Orders ProgramInfo objects by received bytes, largest first, by comparing the decimal strings of
 * those values.
 */
package org.obsaza.soft.wifi.mobiledata;

import java.util.Comparator;

import org.obsaza.soft.wifi.bean.ProgramInfo;

/**
 * Collections接口下的比较器
 * 
 * 流量比较器
 */
final class ReceiveComparator implements Comparator<Object> {

	ReceiveComparator(MobileData mobileData) {}
	@Override
	public final int compare(Object object1, Object object2) {
		ProgramInfo mprogram1 = (ProgramInfo) object1;
		ProgramInfo mprogram2 = (ProgramInfo) object2;

		String um1 = String.valueOf(mprogram1.getReceive());
		String um2 = String.valueOf(mprogram2.getReceive());

		// 按长度排序
		if (um1.length() > um2.length()) {
			return -1;
		} else if (um1.length() < um2.length()) {
			return 1;
		} else {
			return um2.compareTo(um1);
		}
	}

}
