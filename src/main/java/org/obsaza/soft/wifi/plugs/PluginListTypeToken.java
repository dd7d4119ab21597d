/*
 * Gson type token for List<MyEntity>, used by onPluginDataReceived to turn the items array into
 * entities.
 */
package org.obsaza.soft.wifi.plugs;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.obsaza.soft.wifi.bean.MyEntity;

final class PluginListTypeToken extends TypeToken<List<MyEntity>> { // 获取List集合类型的类
	PluginListTypeToken (ListViewActivity activity) {

	}
}
