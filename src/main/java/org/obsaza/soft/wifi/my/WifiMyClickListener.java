/*
 * Dispatches clicks on WifiMyActivity's views and its head-image popup by view id; unknown ids do
 * nothing. The head image stores the crop target and title on the activity before showing
 * headPopup. Each of the four popup actions dismisses the popup first.
 */
package org.obsaza.soft.wifi.my;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.util.StoragePaths;

final class WifiMyClickListener implements View.OnClickListener {

	private WifiMyActivity activity;

	WifiMyClickListener(WifiMyActivity activity) {
		this.activity = activity;
	}

	    @Override
	    public final void onClick(View view)
	{

	    	// 设置页面的点击事件
	    	Intent intent;

	    	switch (view.getId()) {
	    	case R.id.wifi_my_layout_seting: // 设置布局
	    		intent = new Intent();
	    		intent.setClass(activity.appContext, SetHubActivity.class);
	    		activity.startActivity(intent);
	    		break;
	    	case R.id.wifi_my_layout_head_img:
	    		// 头像
	    		activity.cropTarget = "touxiang";
	    		activity.cropTitle = "设置头像";

	    		// Shown at the bottom edge with no offset, using a freshly inflated
	    		// genghuantouxiang view as the parent argument.
	    		activity.headPopup.showAtLocation(
	    				LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.genghuantouxiang, null),
	    				Gravity.BOTTOM, 0, 0);
	    		break;
	    	case R.id.onback_layout:// 返回键
	    		activity.finish();
	    		break;
	    	case R.id.sethub_head_text: // 标题文字
	    		activity.showSignPopup();
	    		break;
	    	case R.id.photo_null: // 弹出框的取消按钮
	    		activity.headPopup.dismiss();
	    		break;
	    	case R.id.takephoto: // 去相机
	    		activity.headPopup.dismiss();
	    		// The camera writes its photo to StoragePaths.imgCacheFile through EXTRA_OUTPUT.
	    		// Request code 101 marks this result, while the gallery path passes 202.
	    		Intent albumIntent = new Intent("android.media.action.IMAGE_CAPTURE");
	    		Uri uriFile = Uri.fromFile(StoragePaths.imgCacheFile);
	    		albumIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriFile);
	    		activity.startActivityForResult(albumIntent, 101);
	    		break;
	    	case R.id.cropphoto: // 去裁剪照片
	    		activity.headPopup.dismiss();
	    		activity.openGallery(202);
	    		break;
	    	case R.id.request: // 请求
	    		activity.headPopup.dismiss();
	    		break;
	    	default:
	    		break;
	    	}
	    }
}
