/*
 * Shows one Wi-Fi network taken from the "wifiInfo" intent extra: the title gets its SSID, and the
 * action button reads "authenticated" for status 2, "under review" for status 1, and keeps its
 * layout text otherwise. All three clickable views share one AuthenticationClickListener, which
 * reads context, wifiInfo and historyView from here. Once laid out, the top banner is stretched to
 * at least half the screen height, and the status bar area gets its padding and colour.
 */
package org.obsaza.soft.wifi.authentication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.bean.WifiInfoSerializable;
import org.obsaza.soft.wifi.util.DebouncedClickListener;
import org.obsaza.soft.wifi.util.StatusBarHelper;
import org.obsaza.soft.wifi.view.WifiHistoryPopup;

public class AuthenticationWiFi extends  BaseActivity {


    Context				context;
    /**
     * Stays null when the extra is missing; the title and button then keep their layout text.
     */
    WifiInfoSerializable wifiInfo	=	null;
    WifiHistoryPopup historyView=null;
    private TextView		authButton;
    private TextView		historyButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context						=	this.getBaseContext();
        setContentView(R.layout.authentication_wifi);
        authButton 		= (TextView)findViewById(R.id.wifi_head_layout2_get_gold_btn);
        authButton.setOnClickListener(clickListener);

        historyButton 	= (TextView)findViewById(R.id.authentication_wifi_history);
        historyButton.setOnClickListener(clickListener);

        findViewById(R.id.onback_layout).setOnClickListener(clickListener);

        final LinearLayout topLayout = (LinearLayout) findViewById(R.id.bg_color_img_layout);
        // Posting defers the check until after layout, when the measured height is known.
        topLayout.post(new LayoutHeightAdjuster(this, topLayout));
        final LinearLayout statusBarLayout = (LinearLayout) findViewById(R.id.statusbar_layout);
        new StatusBarHelper().applyTopPadding(this, statusBarLayout, R.color.C_DB3412);

        Intent intent			= getIntent();
        wifiInfo					= (WifiInfoSerializable)intent.getSerializableExtra("wifiInfo");

        if(wifiInfo != null){
            TextView wifiInfoTitle = (TextView)this.findViewById(R.id.authentication_wifi_title);
            wifiInfoTitle.setText(wifiInfo.getSSID());

            if(wifiInfo.getAuthentication() == 2){
                authButton.setText("已认证");
            }else if(wifiInfo.getAuthentication() == 1){
                authButton.setText("审核中");
            }
        }
        historyView	= new WifiHistoryPopup(this.getBaseContext(),
                LinearLayout.inflate(this.getBaseContext(), R.layout.attestation_wifi_history_layout, null), this);

    }

    /**
     * Field initializers run before onCreate, so the listener already exists when the views are
     * wired to it.
     */
    private DebouncedClickListener clickListener	= new AuthenticationClickListener(this, 1000L);

}
