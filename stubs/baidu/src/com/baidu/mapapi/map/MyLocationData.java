// Stands in for the Baidu map SDK (com.baidu.mapapi.map.MyLocationData): the user's position as shown on a map.
// The app builds one but never hands it to a map, so the values are not kept.
package com.baidu.mapapi.map;

public class MyLocationData {
	public static class Builder {
		public Builder accuracy(float accuracy) {
			return this;
		}

		public Builder direction(float direction) {
			return this;
		}

		public Builder latitude(double latitude) {
			return this;
		}

		public Builder longitude(double longitude) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData();
		}
	}
}
