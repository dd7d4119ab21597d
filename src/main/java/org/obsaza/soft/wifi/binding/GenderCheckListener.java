/*
 * Stores the chosen gender in ui.sex, "1" for bind_male and "2" for bind_female, and logs it; any
 * other checked id leaves sex unchanged.
 */
package org.obsaza.soft.wifi.binding;

import android.util.Log;
import android.widget.RadioGroup;

import org.YiDont.soft.wifi.R;

final class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {

    private BindCodeUI ui;

    GenderCheckListener(BindCodeUI ui) {
        this.ui = ui;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.bind_male:
                ui.sex = "1";
                Log.e("男", ui.sex);
                break;
            case R.id.bind_female:
                ui.sex = "2";
                Log.e("女", ui.sex);
                break;
            default:
                break;
        }
    }
}
