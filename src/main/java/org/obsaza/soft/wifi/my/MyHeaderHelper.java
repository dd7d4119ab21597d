/*
 * Does all its work in the constructor: it reads the head-image path and the signature from
 * SettingsPrefs and writes them into two views of rootView. Both view ids must already exist in
 * that view tree.
 */
package org.obsaza.soft.wifi.my;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.connect.dataprovider.AppUtils;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.util.PrefsProvider;
import org.obsaza.soft.wifi.util.SettingsPrefs;

/** Fills the header of WifiMyFragment's page: the saved head image and signature. */
final class MyHeaderHelper {
	MyHeaderHelper(Context context, View rootView) {
		SettingsPrefs prefs = new PrefsProvider(context).getSettingsPrefs();
		String imgPath = prefs.getHeadPortrait();
		// When no path is saved or decoding yields null, the layout's own image stays in place.
		Bitmap head = imgPath != null ? AppUtils.decodeBitmap(imgPath, 1) : null;
		if (head != null)
			((ImageView) rootView.findViewById(R.id.wifi_my_layout_head_img)).setImageBitmap(head);
		// A missing signature shows the fixed sample sentence instead.
		String sign = prefs.getSignText();
		((TextView) rootView.findViewById(R.id.sethub_head_text)).setText(sign != null ? sign : "示例应用,一切就是这么简单!");
	}
}
