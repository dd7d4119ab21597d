/*
 * Closes the FunctionIntroduction screen when a message with what 2001 arrives. Other messages go
 * only to the base Handler.
 */
package org.obsaza.soft.wifi.my;

import android.os.Handler;
import android.os.Message;

final class IntroductionHandler extends Handler
{
    private FunctionIntroduction introduction;

    IntroductionHandler(FunctionIntroduction context)
    {
        this.introduction = context;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2001:
                this.introduction.finish();
                break;
        }
    }
}
