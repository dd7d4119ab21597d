/*
 * Runs a two-page DNS check off the UI thread and posts the verdict to the menu's result handler.
 * It reads the first page and takes an iframe address from it, then reads that address and looks
 * for the success text. Code 3 means success and 4 means anything else.
 */
package org.obsaza.soft.wifi.connect;

import com.tencent.connect.dataprovider.AppUtils;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;

/**
 * 网易DNS检测
 */
final class DnsCheckThread
        extends Thread
{
    private WifiConnectMenu1 menu;

    DnsCheckThread(WifiConnectMenu1 menu)
    {
        this.menu = menu;
    }

    @Override
    public final void run()
    {
        super.run();
        // Every branch and each caught exception ends in exactly one sendEmptyMessage, so the
        // handler hears back once per run.
        try
        {
            AppUtils.logInfo("WifiCheck", "开始检测DNS",true);
            // 第一步：获取网易检测页面
            String httpEntity = AppUtils.readPage("http://nstool.netease.com/");
            AppUtils.logInfo("WifiCheck", httpEntity,true);
            // Both marker strings must be present; otherwise the run counts as a failed check.
            if (httpEntity.contains("网易DNS检测工具") && httpEntity.contains("<iframe src="))
            {
                // Takes the text from just after the first "src='" through the slash of the first
                // "/'", so src='A/' yields A/. A missing marker can make substring throw, which
                // the Exception catch turns into code 4.
                String urlNetEase = httpEntity.substring(
                        httpEntity.indexOf("src='") + "src='".length(),
                        httpEntity.indexOf("/'") + "/".length());
                AppUtils.logInfo("WifiCheck", urlNetEase,true);
                // 第二步：根据页面当中的链接地址，间接获取检测结果
                httpEntity = AppUtils.readPage(urlNetEase);
                AppUtils.logInfo("WifiCheck", httpEntity,true);
                if (httpEntity.contains("您的DNS设置正确"))
                {
                    AppUtils.logInfo("WifiCheck", "您的DNS设置正确",true);
                    menu.checkResultHandler.sendEmptyMessage(3);
                }
                else
                {
                    menu.checkResultHandler.sendEmptyMessage(4);
                }
            }
            else
            {
                menu.checkResultHandler.sendEmptyMessage(4);
            }
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
            menu.checkResultHandler.sendEmptyMessage(4);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            menu.checkResultHandler.sendEmptyMessage(4);
        }
        catch (URISyntaxException e)
        {
            e.printStackTrace();
            menu.checkResultHandler.sendEmptyMessage(4);
        }catch (Exception e)
        {
            e.printStackTrace();
            menu.checkResultHandler.sendEmptyMessage(4);
        }
    }
}
