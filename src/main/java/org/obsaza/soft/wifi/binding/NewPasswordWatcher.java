package org.obsaza.soft.wifi.binding;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * “输入新密码”监听输入完毕与否
 */
final class NewPasswordWatcher implements TextWatcher {
    /**
     * Reads newPasswordEdit, not the field the watcher is attached to.
     */
    private YiBaoTongWJMiMa activity;

    NewPasswordWatcher(YiBaoTongWJMiMa activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // 获取文本长度,保存在passwordLength中
        activity.passwordLength = activity.newPasswordEdit.getText().length();
        // 获得一个消息实例，这里的handler传递消息的类型
        Message msg = Message.obtain(activity.handler);
        Bundle bd = new Bundle();
        bd.putInt("number", activity.passwordLength);
        msg.setData(bd);
        msg.sendToTarget();
    }
}
