/*
 * Exposes native functions to the page inside NSCWebViewActivity as JavaScript-callable methods.
 * Each method receives the page's request as a JSON string. Most pass it unchanged to
 * activity.dispatchAction with a WebAction tag, while image picking, QR scanning and the language
 * query answer directly. A direct answer reuses the request object, adds callbackName ("success"
 * or "error") and result, and returns it by running __jsExecuteFinished in the page, so the fields
 * the page sent come back with the reply.
 */
package com.quadetec.nscloud.activitys.local.webview;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.quadetec.android.base.bean.SchemeBean;
import com.quadetec.android.base.bean.TitleBean;
import com.quadetec.android.base.bean.WebErrorBean;

import com.google.gson.Gson;

import logging.Logger;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import util.FileEncoder;

import app.bridge.WebAction;

import app.share.QrScanner;

public class NscWebJsBridge {

    /**
     * Status codes carried in WebErrorBean replies; USER_CANCEL_ACTION (9021) is the one sent when
     * an image pick or a scan is cancelled.
     */
    public final static int PARAM_ERROR = 9001;
    public final static int EXCUTE_ERROR = 9002;
    public final static int USER_NOT_LOGIN = 9011;
    public final static int USER_CANCEL_ACTION = 9021;
    private final NSCWebViewActivity activity;

    NscWebJsBridge(NSCWebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * 选择图片
     */
    @JavascriptInterface
    public void chooseImage(final String jsonStr) {
        activity.openImagePicker(new ChooseImageCallback() {
            @Override
            public void onCancel() {
                JSONObject param = null;
                try {
                    param = new JSONObject(jsonStr);
                    param.put("callbackName", "error");

                    //data
                    WebErrorBean bean = new WebErrorBean();
                    bean.setMessage("用户取消操作");
                    bean.setStatus(USER_CANCEL_ACTION);
                    String beanStr = new Gson().toJson(bean);
                    // On cancel, result holds the error bean as a JSON-encoded string, while
                    // success replies nest a JSON object instead.
                    param.put("result", beanStr);

                    String url = "javascript:__jsExecuteFinished(" + param.toString() + ")";
                    activity.runJavascript(url);
                } catch (JSONException e) {
                    // If jsonStr is not valid JSON, the error is only logged and the page gets no
                    // reply.
                    Logger.error("NSCloud", e.getMessage());
                }
            }

            @Override
            public void onSuccess(String name, String path) {
                try {
                    // The file at path is read and encoded before the reply is built; the encoded
                    // content goes under data next to the file name.
                    String base64 = FileEncoder.encodeFile(new File(path));

                    JSONObject param = new JSONObject(jsonStr);
                    param.put("callbackName", "success");

                    //data
                    JSONObject data = new JSONObject();
                    data.put("name", name);
                    data.put("data", base64);
                    param.put("result", data);

                    String url = "javascript:__jsExecuteFinished(" + param.toString() + ")";
                    activity.runJavascript(url);
                } catch (JSONException e) {
                    Logger.error("NSCloud", e.getMessage());
                }
            }
        });
    }

    /**
     * 关闭Webview
     */
    @JavascriptInterface
    public void closeWebBrowser() {
        // Ends the hosting activity, which closes the page.
        activity.finish();
    }

    /**
     * 下载文件
     */
    @JavascriptInterface
    public void downloadFile(String jsonStr) {
        // Passes the raw request through; the result depends on how the activity handles
        // WebAction.FILEDOWNLOAD.
        activity.dispatchAction(jsonStr, WebAction.FILEDOWNLOAD);
    }

    /**
     * 获取App信息
     */
    @JavascriptInterface
    public void getAppInfo(String jsonStr) {
        activity.dispatchAction(jsonStr, WebAction.APP);
    }

    @JavascriptInterface
    public void getAppLanguage(String jsonStr) throws JSONException {
        String language = Locale.getDefault().getLanguage();
        String localCountry = Locale.getDefault().getCountry();

        JSONObject param = new JSONObject(jsonStr);
        param.put("callbackName", "success");

        //data
        JSONObject data = new JSONObject();
        data.put("language", language + "_" + localCountry);
        param.put("result", data);

        String url = "javascript:__jsExecuteFinished(" + param.toString() + ")";
        activity.runJavascript(url);
    }

    @JavascriptInterface
    public void getUserInfo(String jsonStr) {
        activity.dispatchAction(jsonStr, WebAction.USER);
    }

    @JavascriptInterface
    public void getXAccessToken(String jsonStr) {
        activity.dispatchAction(jsonStr, WebAction.TOKEN);
    }

    @JavascriptInterface
    public void isDownloadedFile(String jsonStr) {
        activity.dispatchAction(jsonStr, WebAction.FILECHECK);
    }

    @JavascriptInterface
    public void navigateTo(String jsonStr) {
        // Gson returns null for an empty payload. Only the scheme string is dispatched, not the
        // whole request, and only when it is non-empty.
        SchemeBean bean = new Gson().fromJson(jsonStr, SchemeBean.class);
        if (bean != null && !TextUtils.isEmpty(bean.getScheme())) {
            activity.dispatchAction(bean.getScheme(), WebAction.JUMP);
        }
    }

    @JavascriptInterface
    public void navigateToLoginPage(String jsonStr) {
        activity.dispatchAction(jsonStr, WebAction.LOGIN);
    }

    @JavascriptInterface
    public void navigationBar(String jsonStr) {
        // Fields missing from the JSON keep TitleBean's defaults, so showBackBtn stays true unless
        // the page sends false.
        TitleBean bean = new Gson().fromJson(jsonStr, TitleBean.class);
        if (bean != null) {
            activity.updateTitleBar(bean);
        }
    }

    @JavascriptInterface
    public void previewFile(String jsonStr) {
        activity.dispatchAction(jsonStr, WebAction.FILEPREVIEW);
    }

    /**
     * 扫码
     */
    @JavascriptInterface
    public void scanQRCode(final String jsonStr) {
        // The callback is registered before the scanner starts, so the scan outcome has a
        // receiver.
        activity.setScanInterface(new ScanQrCodeCallback() {
            @Override
            public void onCancel() {
                try {
                    JSONObject param = new JSONObject(jsonStr);
                    param.put("callbackName", "error");

                    //data
                    WebErrorBean bean = new WebErrorBean();
                    bean.setMessage("用户取消操作");
                    bean.setStatus(USER_CANCEL_ACTION);
                    String beanStr = new Gson().toJson(bean);
                    param.put("result", beanStr);

                    String url = "javascript:__jsExecuteFinished(" + param.toString() + ")";
                    activity.runJavascript(url);
                } catch (JSONException e) {
                    // Parse failures here are printed rather than logged, and again no reply
                    // reaches the page.
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject param = new JSONObject(jsonStr);
                    param.put("callbackName", "success");

                    //data
                    JSONObject data = new JSONObject();
                    // The scanned text goes back under resultStr.
                    data.put("resultStr", result);
                    param.put("result", data);

                    String url = "javascript:__jsExecuteFinished(" + param.toString() + ")";
                    activity.runJavascript(url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        QrScanner.Companion.getInstance().start(activity);
    }
}
