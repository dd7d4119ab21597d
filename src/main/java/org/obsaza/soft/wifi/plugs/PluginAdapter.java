/*
 * Adapter that renders the activity's displayItems. Boolean items become section titles and
 * MyEntity items become PluginItemView rows. Each row's label, image and InstallClickListener mode
 * come from the entity state: mode 2 for installed rows with tag set, 3 for other installed rows,
 * and 1 for rows not added. Icons use the entity bitmap when present, otherwise the ico URL
 * through the BitmapUtils loader configured once in the constructor.
 */
package org.obsaza.soft.wifi.plugs;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.bean.MyEntity;

final class PluginAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private BitmapUtils imageLoader;
	private Context context;
	private ListViewActivity activity;

	/**
	 * 构造方法
	 */
	public PluginAdapter(ListViewActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		imageLoader = new BitmapUtils(context.getApplicationContext());
		imageLoader.configDefaultLoadingImage(R.drawable.yy_manage_picture_default_ing); // 加载前未找到默认图片
		imageLoader.configDefaultLoadFailedImage(R.drawable.yy_manage_picture_fail_ing); // 加载后未找到默认图片
		imageLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565); // 图片质量属性设置
		imageLoader.configDefaultBitmapMaxSize(75, 75); // 下载的图片的大小

	}
	@Override
	public final int getCount() {
		// The count is read live from the activity's list, so whoever changes displayItems must
		// call notifyDataSetChanged.
		return activity.displayItems != null ? activity.displayItems.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return activity.displayItems.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is always replaced by a freshly inflated view, so a title view is never
		// rebound as a plugin row or the reverse.
		if (activity.displayItems.get(position) instanceof Boolean) {
			convertView = inflater.inflate(R.layout.shake_game_title, null);
			TextView titleText = (TextView) convertView.findViewById(R.id.shake_game_titleItem_name);
			if (((Boolean) activity.displayItems.get(position))) {
				titleText.setText("已添加的功能");
			} else if (!(Boolean) activity.displayItems.get(position)) {
				titleText.setText("未添加的功能");
			}
		} else {
			PluginItemView holder = new PluginItemView(context);
			convertView = holder.getRootView();
			holder.getProgressBar().setVisibility(View.INVISIBLE); // 隐藏下载框

			MyEntity entity = (MyEntity) activity.displayItems.get(position);
			holder.getNameView().setText(entity.getName());
			holder.getIntroduceView().setText(entity.getIntroduction());
			holder.getBriefView().setText(entity.getBrief());
			// Rank must be a numeric string, e.g. "4.5" gives 4.5 stars; Float.parseFloat throws
			// for null or non-numeric text.
			holder.getRatingBar().setRating(Float.parseFloat(entity.getRank()));
			// 用户已经添加
			if (entity.isStatue())
			{
				if (entity.getBitmap() != null) {
					holder.getIconView().setImageBitmap(entity.getBitmap()); // 显示下载图片
				} else {
					imageLoader.display(holder.getIconView(), entity.getIco());
				}
				// Tag is true when the installed version differs from the server's, as set in
				// scanInstalledPlugins.
				if (entity.isTag()) {
					holder.getTagText().setText("更新"); // 有新版本的插件显示为更新
					holder.getTagImage().setBackgroundResource(R.drawable.update_button);
					holder.getLayout().setOnClickListener(new InstallClickListener(activity, entity, 2, holder, (byte) 0));
				} else {
					holder.getTagText().setText("移除"); // 将本地安装的插件都显示为移除
					holder.getTagImage().setBackgroundResource(R.drawable.remove);
					holder.getLayout().setOnClickListener(new InstallClickListener(activity, entity, 3, holder, (byte) 0));
				}
			}
			else
			{
				// 用户没有添加，显示添加状态
				holder.getTagText().setText("添加");
				if (entity.getBitmap() != null) {
					holder.getIconView().setImageBitmap(entity.getBitmap());
				} else {
					imageLoader.display(holder.getIconView(), entity.getIco());
				}
				holder.getTagImage().setBackgroundResource(R.drawable.yy_button_status_down);
				holder.getLayout().setOnClickListener(new InstallClickListener(activity, entity, 1, holder, (byte) 0));
			}
		}
		return convertView;

	}
}
