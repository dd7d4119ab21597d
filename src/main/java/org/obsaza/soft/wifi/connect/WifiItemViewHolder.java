package org.obsaza.soft.wifi.connect;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.obsaza.soft.wifi.view.RoundImageView;

/**
 * Rows 1 and 2 hold an avatar; rows 1–4 hold title, text and icon; rows 5–11 hold only a title.
 */
final class WifiItemViewHolder {
 LinearLayout row1;
 RoundImageView avatar1;
 TextView title1;
 TextView text1;
 ImageView icon1;
 
 LinearLayout row2;
 RoundImageView avatar2;
 TextView title2;
 TextView text2;
 ImageView icon2;
 
 LinearLayout row3;
 TextView title3;
 TextView text3;
 ImageView icon3;
 
 LinearLayout row4;
 TextView title4;
 TextView text4;
 ImageView icon4;
 
 LinearLayout row5;
 TextView title5;
 
 LinearLayout row6;
 TextView title6;
 
 LinearLayout row7;
 TextView title7;
 
 LinearLayout row8;
 TextView title8;
 
 LinearLayout row9;
 TextView title9;
 
 LinearLayout row10;
 TextView title10;
 
 LinearLayout row11;
 TextView title11;
}
