/*
 * Handles each click on the first authentication form. The two image views record which image is
 * being set and open the shared photo popup, whose options launch the camera or gallery with
 * request codes that StartAuthenticationWiFi.onActivityResult handles. The code button validates
 * the phone number and starts sendCodeTask on a new thread. The submit button checks the form and
 * posts it as a multipart request. The listener writes photoType, photoTitle and phone into the
 * activity and reads its form fields, flags and dialogs, so the activity's onCreate must have
 * finished before clicks arrive.
 */
package org.obsaza.soft.wifi.authentication;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.tencent.connect.dataprovider.AppUtils;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.connect.WifiConnectActivity;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.StoragePaths;
import org.obsaza.soft.wifi.util.ToastUtil;

final class StartAuthenticationClickListener implements View.OnClickListener {
    private StartAuthenticationWiFi activity;

    StartAuthenticationClickListener(StartAuthenticationWiFi activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {

            case R.id.onback_layout:
                this.activity.finish();
                break;

            case R.id.authentication_wifi_store_logo:
                // photoType later decides which view and file the cropped image goes to;
                // photoTitle becomes the CropActivity title.
                this.activity.photoType = "logo";
                this.activity.photoTitle = "上传商铺图标";

                final View logoAnchor = LayoutInflater
                        .from(this.activity.getBaseContext()).inflate(
                                R.layout.genghuantouxiang, null);
                this.activity.photoPopup.showAtLocation(logoAnchor, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.authentication_wifi_store_certificate:
                this.activity.photoType = "certificate";
                this.activity.photoTitle = "上传营业执照";

                final View certificateAnchor = LayoutInflater
                        .from(this.activity.getBaseContext()).inflate(
                                R.layout.genghuantouxiang, null);
                this.activity.photoPopup.showAtLocation(certificateAnchor, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.authentication_wifi_getcode_btn:

                activity.phone	= activity.phoneEdit.getText().toString();
                boolean isReady	= true;

                // Accepts 11 digits starting 13x, 145 or 147, 15x except 154, 170, 176, 177, 178
                // or 18x: "13812345678" matches, "15412345678" does not.
                Pattern p = Pattern.compile("^((13[0-9])|(14[5,7])|(15[^4,\\D])|(17[0,6,7,8])|(18[0-9]))\\d{8}$");
                Matcher m = p.matcher(activity.phone);

                // A wrong length gets the "enter a number" message before the format
                // check runs.
                if (activity.phone.length() != 11) {
                    ToastUtil.show(activity.getBaseContext(),"请输入手机号码", true);
                    isReady = false;
                }else {
                        if (!m.matches()) {
                            ToastUtil.show(activity.getBaseContext(),"手机格式输入错误", true);
                            isReady = false;
                        }
                }

                // On invalid input the dialog, button label and thread are left untouched.
                if(!isReady){
                    break;
                }

                // The loading dialog and the "fetching" label set here are what the user sees
                // while sendCodeTask runs on its own thread, off the main thread.
                activity.loadingDialog.show();
                activity.loadingDialog.setMessage("正在加载...");

                activity.getCodeButton.setText("正在获取");
                new Thread(activity.sendCodeTask).start();
                break;
            case R.id.photo_null:
                this.activity.photoPopup.dismiss();
                break;

            case R.id.takephoto:
                this.activity.photoPopup.dismiss();
                final Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(StoragePaths.imgCacheFile));
                this.activity.startActivityForResult(intent, FROM_CAMERA);
                break;

            case R.id.cropphoto:
                this.activity.photoPopup.dismiss();
                // The licence must be photographed, so choosing the album for it shows a warning
                // and opens the camera instead.
                if (this.activity.photoType.equals("certificate")) {
                    ToastUtil.showWarning(
                            this.activity.getBaseContext(), "营业执照请用拍照方式上传", true);
                    final Intent cameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(StoragePaths.imgCacheFile));

                    this.activity.startActivityForResult(cameraIntent, FROM_CAMERA);
                } else {
                    // ACTION_PICK is tried first; if starting it throws, ACTION_GET_CONTENT is
                    // tried, and a second failure is swallowed so only the popup closes.
                    try {
                        final Intent pickIntent = new Intent(Intent.ACTION_PICK,
                                null);
                        pickIntent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        this.activity.startActivityForResult(pickIntent, FROM_ALBUM);
                    } catch (final Exception ignored1) {
                        try {
                            final Intent contentIntent = new Intent();
                            contentIntent.setType("image/*");

                            contentIntent.setAction(Intent.ACTION_GET_CONTENT);

                            this.activity.startActivityForResult(contentIntent, FROM_ALBUM);
                        } catch (final Exception ignored2) {
                        }
                    }
                }
                break;
            case R.id.request:
                this.activity.photoPopup.dismiss();
                break;
            case R.id.authentication_wifi_submit_btn:
                // The dialog is shown up front, so each failed check below cancels it before its
                // toast and break.
                this.activity.loadingDialog.show();

                String phone		= activity.phoneEdit.getText().toString();
                String verifyCode		= activity.verificationCodeEdit.getText().toString();

                String store		= activity.storeEdit.getText().toString();
                String address		= activity.addressEdit.getText().toString();
                String name		= activity.nameEdit.getText().toString();

                // Checks run in order: logo, licence, store, address, name, phone, code. Only the
                // first failure is reported.
                if(!activity.logoUploaded){
                    activity.loadingDialog.cancel();
                    ToastUtil.show(
                            this.activity.getBaseContext(), "请上传您的商铺图标", true);
                    break;

                }

                if(!activity.certificateUploaded){
                    activity.loadingDialog.cancel();
                    ToastUtil.show(
                            this.activity.getBaseContext(), "请上传您的营业执照", true);
                    break;
                }

                if(store	== null || store.equals("")){
                    activity.loadingDialog.cancel();
                    ToastUtil.show(
                            this.activity.getBaseContext(), "请输入您的商铺名称", true);
                    break;
                }
                if(address	== null || address.equals("")){
                    activity.loadingDialog.cancel();
                    ToastUtil.show(
                            this.activity.getBaseContext(), "请输入您的商铺地址", true);
                    break;
                }
                if(name	== null || name.equals("")){
                    activity.loadingDialog.cancel();
                    ToastUtil.show(
                            this.activity.getBaseContext(), "请输入您的联系人姓名", true);
                    break;
                }
                // Only the length is checked here; the format pattern runs when the code is
                // requested. The request below sends activity.phone, saved at that step, not this
                // local copy.
                if(phone.equals("")||(phone.length() != 11)){
                    ToastUtil.show(
                            this.activity.getBaseContext(), "请输入正确的手机号码", true);
                    activity.loadingDialog.cancel();
                    break;
                }
                if(verifyCode.equals("")){
                    activity.loadingDialog.cancel();
                    ToastUtil.show(
                            this.activity.getBaseContext(), "请输入短信验证码", true);
                    break;
                }

                String wifiSign		= activity.signer.getWifiSign();

                RequestParams params	= new RequestParams();

                HashMap<String, String> dataMap	= new HashMap<String, String>();

                // wifiInfo must have arrived with the launching intent, since its SSID and BSSID
                // are read here.
                String ssid			= activity.wifiInfo.getSSID();
                dataMap.put("act", "wifi_authentication");
                dataMap.put("sign", wifiSign);
                dataMap.put("code", verifyCode);
                dataMap.put("ssid", ssid);
                dataMap.put("mac", activity.wifiInfo.getBSSID());
                // Province and city come from static fields of WifiConnectActivity, holding
                // whatever that screen stored last.
                dataMap.put("province", WifiConnectActivity.provinceCode);
                dataMap.put("city", WifiConnectActivity.cityCode);
                dataMap.put("name", name);
                dataMap.put("phone", activity.phone);
                dataMap.put("shop_name", store);
                dataMap.put("shop_address", address);

                // The text fields go in as name-value pairs and the two files below are added
                // beside them in the same body.
                params.addBodyParameter(AppUtils.toNameValuePairs(dataMap));
                // These paths must match the ones StartAuthenticationWiFi saves cropped images to.
                params.addBodyParameter("store_logo", new File(StoragePaths.storeLogoDir+"logo.png"));
                params.addBodyParameter("store_certificate", new File(StoragePaths.storeCertDir+"certificate.png"));
                HttpUtils http = new HttpUtils();

                // AuthSubmitCallback gets the response; the loading dialog stays shown until then.
                http.send(HttpMethod.POST,ApiUrls.getShopViewUrl(),params,
                        new AuthSubmitCallback(activity));
                break;

            default:
                break;
        }
    }

    /**
     * Must equal StartAuthenticationWiFi's FROM_ALBUM and FROM_CAMERA, since its onActivityResult
     * switches on its own constants.
     */
    final static int FROM_ALBUM		= 202;

    final static int FROM_CAMERA		= 101;
}
