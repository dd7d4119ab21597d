/*
 * Gson type token that carries the generic type List<WifiInfoNet>, so ShopFetchTask can parse the
 * items array.
 */
package org.obsaza.soft.wifi;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.obsaza.soft.wifi.bean.WifiInfoNet;

final class WifiInfoListToken extends TypeToken<List<WifiInfoNet>> {
    WifiInfoListToken(ShopFetchTask shopFetchTask) {
    }
}
