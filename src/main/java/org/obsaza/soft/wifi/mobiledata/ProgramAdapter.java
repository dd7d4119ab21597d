/*
 * Feeds per-app traffic rows to a list from its own copy of the ProgramInfo list. Each row shows
 * the app's name and icon, its received, sent and summed bytes as formatted sizes, and an
 * uninstall area that opens the system uninstall prompt for that app's package. Rows are recycled
 * through ViewHolder tags.
 */
package org.obsaza.soft.wifi.mobiledata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.connect.dataprovider.AppUtils;

import java.util.ArrayList;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.bean.ProgramInfo;

/**
 * APP适配器
 */

public final class ProgramAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Callers' lists are copied into this one rather than kept, and this reference is never
	 * reassigned.
	 */
	private ArrayList<ProgramInfo> programs = new ArrayList<ProgramInfo>();

	public ProgramAdapter(Context context, ArrayList<ProgramInfo> programs) {
		this.context = context;
		// A null or empty list leaves the adapter with no rows.
		if (programs != null && programs.size() > 0) {
			this.programs.clear();
			this.programs.addAll(programs);
		}
	}

	public final void setPrograms(ArrayList<ProgramInfo> programs) {
		// A null or empty list is ignored: the old rows stay and no change is reported to the
		// list.
		if (programs != null && programs.size() > 0) {
			this.programs.clear();
			this.programs.addAll(programs);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		return this.programs != null ? this.programs.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		ViewHolder holder = null;
		// Only newly inflated rows look up their child views; recycled rows reuse the holder
		// stored as their tag.
		if (convertView == null) {
			v = LayoutInflater.from(this.context).inflate(R.layout.mobile_data_listview_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) v.findViewById(R.id.icon);
			holder.appName = (TextView) v.findViewById(R.id.appName);
			holder.uninstallLayout = (LinearLayout) v.findViewById(R.id.mobile_data_listview_item_uninstall);
			holder.sendText = (TextView) v.findViewById(R.id.app_send);
			holder.receiveText = (TextView) v.findViewById(R.id.app_recieve);
			holder.totalText = (TextView) v.findViewById(R.id.app_total);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}
		ProgramInfo cp = this.programs.get(position);
		holder.appName.setText(cp.getName());
		holder.icon.setImageDrawable(cp.getIcon());
		holder.receiveText.setText(AppUtils.formatSize(cp.getReceive()));
		holder.sendText.setText(AppUtils.formatSize(cp.getSend()));
		// The total is receive plus send, e.g. 3000 received and 1000 sent show the formatted size
		// of 4000.
		holder.totalText.setText(AppUtils.formatSize(cp.getReceive() + cp.getSend()));
		// A new listener on every bind keeps a recycled row pointed at the package of the app it
		// now shows.
		holder.uninstallLayout.setOnClickListener(new UninstallClickListener(this, this.context, cp.getPackageName(), 1000));
		return v;
	}

}
