/*
 * Shows a swipeable set of pictures fetched from the server for an id and type given in the
 * launching intent, with buttons that step to a neighbouring entry. requestURL sends a GET, and
 * PictureListCallback parses the first item of the reply, rebuilds mViewList with one ImageView
 * per picture address and installs a fresh PicturePagerAdapter over it. ButtonClickListener copies
 * previous or next into id and calls requestURL again, so the fields set by the callback drive the
 * next request. The loading dialog shown by each request is dismissed on both callback paths.
 */
package org.obsaza.soft.wifi.webutils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.connect.dataprovider.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.StatusBarHelper;
import org.obsaza.soft.wifi.view.LoadingDialog;

public class ViewPagerUtils extends BaseActivity {
	ViewPager mViewPager;
	PicturePagerAdapter pagerAdapter;
	/**
	 * Pages shown by the pager; rebuilt on each successful reply and read directly by
	 * PicturePagerAdapter.
	 */
	List<View> mViewList = new ArrayList<View>();

	TextView mTitleText;
	Button previousBtn, nextBtn;

	BitmapUtils mBitmapUtils;
	Context mContext;
	LoadingDialog myLoadDialog;
	/**
	 * type chooses both the endpoint and the button labels: "act_atlas" means atlas navigation,
	 * and any other value means single pictures.
	 */
	String type = null;
	/**
	 * previous and next hold neighbour ids from the last response; an empty string means no
	 * neighbour that way.
	 */
	String previous = null;
	String next = null;
	/**
	 * Raw comma-separated picture addresses from the last reply.
	 */
	String picList = null;
	/**
	 * Current entry id; ButtonClickListener overwrites it with previous or next before requesting
	 * again.
	 */
	String id = null;
	/**
	 * One listener serves the previous, next and back views, dispatching on view id.
	 */
	View.OnClickListener btnClick = new ButtonClickListener(this);
	private HttpUtils mHttpUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base context is used to build the pager's ImageViews and the BitmapUtils loader.
		mContext = getBaseContext();
		setContentView(R.layout.viewpager_utils_layout);
		mViewPager = (ViewPager) findViewById(R.id.viewpager_utils_viewpager);
		previousBtn = (Button) findViewById(R.id.viewpager_utils_previous);
		previousBtn.setOnClickListener(btnClick);
		nextBtn = (Button) findViewById(R.id.viewpager_utils_next);
		nextBtn.setOnClickListener(btnClick);
		mTitleText = (TextView) findViewById(R.id.top_layout_text);
		findViewById(R.id.onback_layout).setOnClickListener(btnClick);
		Intent intent = getIntent();
		// With no intent the HTTP client, bitmap loader and dialog stay null, but id and type stay
		// null too, so the activity finishes below before requestURL could use them.
		if (intent != null) {
			id = intent.getStringExtra("id");
			type = intent.getStringExtra("type");
			mHttpUtils = new HttpUtils();
			mBitmapUtils = new BitmapUtils(mContext);
			myLoadDialog = new LoadingDialog(this);
		}
		// A missing id or type ends the activity without any request.
		if (id == null || type == null)
		{
			finish();
		} else {
			if (type.equals("act_atlas")) {
				previousBtn.setText("上一图集");
				nextBtn.setText("下一图集");
			} else {
				previousBtn.setText("上一张");
				nextBtn.setText("下一张");
			}
			requestURL(type, id);
		}
		// 状态栏设置方式
		LinearLayout statusBarLayout = (LinearLayout) findViewById(R.id.statusbar_layout);
		new StatusBarHelper().applyTopPadding(this, statusBarLayout, R.color.C_DB3412);
	}

	/**
	 * Serves mViewList entries directly as pager pages; each page object is the View itself.
	 */
	class PicturePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mViewList != null ? mViewList.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The identity check works because instantiateItem returns the same View it added.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// The default answer keeps existing pages in place on a data change, which is why
			// onSuccess installs a new adapter instead of notifying this one.
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViewList.get(position));
			return mViewList.get(position);
		}

		/**
		 * Saved pager state is ignored; the pages come only from the latest reply.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

	}

	/**
	 * 根据类型和id请求图片列表
	 * 
	 * @param type
	 * @param id
	 */
	final void requestURL(String type, String id) {
		// Shown for every request; both PictureListCallback paths dismiss it.
		myLoadDialog.show();
		String requestURL = null;
		// The id is appended to the chosen base address; for example, id "42" with type
		// "act_atlas" yields getAtlasUrl() followed by 42.
		if (type.equals("act_atlas")) {
			requestURL = ApiUrls.getAtlasUrl() + id;
		} else {
			requestURL = ApiUrls.getOnePicUrl() + id;
		}
		mHttpUtils.send(HttpRequest.HttpMethod.GET, AppUtils.escapeUrl(requestURL),
				new PictureListCallback());
	}

	class PictureListCallback extends RequestCallBack<String> {

		@Override
		public void onFailure(HttpException error, String msg) {
			myLoadDialog.dismiss();
		}

		@Override
		public void onSuccess(ResponseInfo<String> response) {
			try {
				JSONObject mJSONObject = new JSONObject(response.result);
				JSONArray mJSONArray = null;
				String error = mJSONObject.getString("error");
				// Only an error field equal to "100000" counts as success; any other value closes
				// the activity.
				if (error.equals(String.valueOf(100000))) {
					String items = mJSONObject.getString("items");
					mJSONArray = new JSONArray(items);
					// Only the first element of items is used; an empty array throws
					// JSONException, which is handled below.
					mJSONObject = mJSONArray.getJSONObject(0);
					String title = mJSONObject.getString("title");
					mTitleText.setText(title);
					// The neighbour keys are read as "previou" and "next"; a missing key throws
					// and leaves the old neighbours in place.
					previous = mJSONObject.getString("previou");
					next = mJSONObject.getString("next");
					picList = mJSONObject.getString("pic_list");
					// Example: "a.jpg,,b.jpg" splits into three entries and yields two pages,
					// because the empty entry is skipped. split also drops trailing empties, so a
					// value made only of commas gives zero entries and the old pages are kept.
					String picUrl[] = picList.split(",");
					if (picUrl.length > 0) {
						mViewList.clear();
						for (int i = 0; i < picUrl.length; i++) {
							if (!picUrl[i].equals("")) {
								ImageView mImageView = new ImageView(mContext);
								mBitmapUtils.display(mImageView, picUrl[i]);
								mViewList.add(mImageView);
							}
						}
					}
					// A fresh adapter makes the pager drop its old pages and show the rebuilt
					// list.
					pagerAdapter = new PicturePagerAdapter();
					mViewPager.setAdapter(pagerAdapter);
					// An empty next hides the next button; an empty previous hides previous.
					if (next.equals("")) {
						// When both are empty, both buttons are hidden; for example, previous "7"
						// with next "" shows only previous.
						previousBtn.setVisibility(previous.equals("") ? View.INVISIBLE : View.VISIBLE);
						nextBtn.setVisibility(View.INVISIBLE);
					} else if (previous.equals("")) {
						previousBtn.setVisibility(View.INVISIBLE);
						nextBtn.setVisibility(View.VISIBLE);
					} else {
						previousBtn.setVisibility(View.VISIBLE);
						nextBtn.setVisibility(View.VISIBLE);
					}
				} else {
					finish();
				}
			} catch (JSONException e) {
				// Malformed JSON or a missing key is only logged; anything set before the failure,
				// such as the title, stays updated.
				e.printStackTrace();
			} finally {
				// Runs on every path, including after finish().
				myLoadDialog.dismiss();
			}
		}
	}
	 
}
