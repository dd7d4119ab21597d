package org.obsaza.soft.wifi.binding;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

final class StartBindingClickListener implements View.OnClickListener {

    private BindingUI ui;

    StartBindingClickListener(BindingUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", "inputcode");
        ui.listener.switchPage(map);
    }
}
