package org.obsaza.soft.wifi.connect;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.obsaza.soft.wifi.view.RoundImageView;

/**
 * Views of one wifi_listview_item_test row: a free (type1) or locked (type2) network with its detail menu, a section title, an empty-section line or the no-data line.
 */
final class WifiItemViewHolder {
 LinearLayout menuLayout;
 RoundImageView freeDevice;
 TextView freeName;
 TextView lockedName;
 ImageView lockedSignal;
 
 LinearLayout freeRight;
 RoundImageView lockedDevice;
 TextView freeLabel;
 TextView lockedLabel;
 ImageView freeSignal;
 
 LinearLayout freeLeft;
 TextView freeLevel;
 TextView lockedLevel;
 ImageView shareIcon;
 
 LinearLayout lockedRight;
 TextView menuLevel;
 TextView sectionTitle;
 ImageView certificateIcon;
 
 LinearLayout lockedLeft;
 TextView menuCapabilities;
 
 LinearLayout networkRow;
 TextView menuMac;
 
 LinearLayout emptySectionRow;
 TextView emptySectionText;
 
 LinearLayout sectionRow;
 TextView operatorText;
 
 LinearLayout noDataRow;
 TextView helpTag;
 
 LinearLayout freeRow;
 TextView linksText;
 
 LinearLayout lockedRow;
 TextView reportsText;
}
