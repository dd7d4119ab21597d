/*
 * Click listener that ends the check screen by calling finish on the owning menu, whatever view
 * was clicked.
 */
package org.obsaza.soft.wifi.connect;

import android.view.View;

/**
 * 关闭
 */
final class FinishClickListener
        implements View.OnClickListener
{
    private WifiConnectMenu1 menu;

    FinishClickListener(WifiConnectMenu1 menu)
    {
        this.menu = menu;
    }

    @Override
    public final void onClick(View view)
    {
        menu.finish();
    }
}
