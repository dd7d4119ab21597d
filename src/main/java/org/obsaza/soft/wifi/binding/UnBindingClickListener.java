package org.obsaza.soft.wifi.binding;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

final class UnBindingClickListener implements View.OnClickListener {

    private UnBindingUI ui;

    UnBindingClickListener(UnBindingUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", "uninputcode");
        ui.callback.switchPage(map);
    }
}
