/*
 * Receives calls from page JavaScript, each carrying a JSON string, and routes them to the hosting
 * NSCWebViewActivity. Most methods pass the raw string unchanged to dispatchAction with a
 * WebAction tag, or hand it to the activity's listener, title-bar or picker methods. Methods that
 * answer directly copy the request object, add callbackName (success or error) and result, and run
 * __jsExecuteFinished with it, so any other keys the page sent come back with the reply. Image
 * picking and QR scanning answer later, from callbacks the activity holds.
 */
package com.quadetec.nscloud.activitys.local.webview;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.quadetec.android.base.bean.SchemeBean;
import com.quadetec.android.base.bean.TitleBean;
import com.quadetec.android.base.bean.UploadBean;
import com.quadetec.android.base.bean.WebErrorBean;

import app.bridge.WebAction;

import app.share.QrScanner;

import util.FileEncoder;

import com.google.gson.Gson;

import logging.Logger;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供网页JS调用的接口
 */
public class JsBridge {
    /**
     * Status codes carried in WebErrorBean replies; the cancel paths in this class send
     * USER_CANCEL_ACTION, which is 9021.
     */
    public static final int PARAM_ERROR = 9001;        //参数错误
    public static final int EXCUTE_ERROR = 9002;       //执行错误
    public static final int USER_NOT_LOGIN = 9011;     //用户未登录
    public static final int USER_CANCEL_ACTION = 9021; //用户取消操作
    /**
     * Set once by the package-private constructor; every action and reply goes through it.
     */
    private final NSCWebViewActivity activity;          //网页所在的Activity

    JsBridge(NSCWebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * 添加监听
     */
    @JavascriptInterface
    public void addEventListener(String params) {
        activity.addWebListener(params);
    }

    /**
     * 选择相片
     * 成功时返回文件名(name)及编码后的文件内容(data)
     */
    @JavascriptInterface
    public void chooseImage(final String params) {
        // Returns at once; the page gets a reply only when the activity later calls onCancel or
        // onSuccess on this callback.
        activity.openImagePicker(new ChooseImageCallback() {
            // 用户取消选择
            @Override
            public void onCancel() {
                try {
                    // params must parse as a JSON object; otherwise the JSONException is logged
                    // and the page gets no reply.
                    JSONObject object = new JSONObject(params);
                    object.put("callbackName", "error");

                    WebErrorBean errorBean = new WebErrorBean();
                    errorBean.setMessage("用户取消操作");
                    errorBean.setStatus(USER_CANCEL_ACTION);

                    // Here result is the error bean serialised to a JSON string, while the success
                    // branch puts a nested JSON object, so the page sees a string on error and an
                    // object on success.
                    object.put("result", new Gson().toJson(errorBean));

                    activity.runJavascript("javascript:__jsExecuteFinished(" +
                            object.toString() + ")");
                } catch (JSONException je) {
                    Logger.error("NSCloud", je.getMessage());
                }
            }

            // 已选择相片
            @Override
            public void onSuccess(String name, String path) {
                try {
                    // The encoded file content becomes result.data, so the reply string grows with
                    // the size of the image.
                    String content = FileEncoder.encodeFile(new File(path));
                    JSONObject object = new JSONObject(params);
                    object.put("callbackName", "success");

                    JSONObject jsonImage = new JSONObject();
                    jsonImage.put("name", name);
                    jsonImage.put("data", content);

                    object.put("result", jsonImage);

                    activity.runJavascript("javascript:__jsExecuteFinished(" +
                            object.toString() + ")");
                } catch (JSONException je) {
                    Logger.error("NSCloud", je.getMessage());
                }
            }
        });
    }

    /**
     * 关闭当前网页视图
     */
    @JavascriptInterface
    public void closeWebBrowser() {
        // Ends the hosting activity, and the page with it.
        activity.finish();
    }

    /**
     * 下载文件
     */
    @JavascriptInterface
    public void downloadFile(String params) {
        // Forwards the raw JSON untouched; the WebAction tag tells dispatchAction which action to
        // run.
        activity.dispatchAction(params, WebAction.FILEDOWNLOAD);
    }

    /**
     * 获取应用信息
     */
    @JavascriptInterface
    public void getAppInfo(String params) {
        activity.dispatchAction(params, WebAction.APP);
    }

    /**
     * 获取APP语言环境
     * 返回 语言_国家
     */
    @JavascriptInterface
    public void getAppLanguage(final String params) throws JSONException {
        // Both parts come from the default locale, so zh and CN give zh_CN. An empty country still
        // adds the underscore, giving zh_.
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();

        // Unlike the callback methods, this method throws JSONException to its caller when params
        // is malformed, and no reply is sent.
        JSONObject object = new JSONObject(params);
        object.put("callbackName", "success");

        JSONObject jsonLanguage = new JSONObject();
        jsonLanguage.put("language", language + "_" + country);
        object.put("result", jsonLanguage);

        activity.runJavascript("javascript:__jsExecuteFinished(" +
                object.toString() + ")");
    }

    /**
     * 获取用户信息
     */
    @JavascriptInterface
    public void getUserInfo(String params) {
        activity.dispatchAction(params, WebAction.USER);
    }

    /**
     * 获取访问令牌
     */
    @JavascriptInterface
    public void getXAccessToken(String params) {
        activity.dispatchAction(params, WebAction.TOKEN);
    }

    /**
     * 检测文件是否下载
     */
    @JavascriptInterface
    public void isDownloadedFile(String params) {
        activity.dispatchAction(params, WebAction.FILECHECK);
    }


    /**
     * 页面跳转
     */
    @JavascriptInterface
    public void navigateTo(String params) {
        // Only the scheme field is used. A null parse result or an empty scheme sends nothing;
        // otherwise the scheme string, not params, goes to dispatchAction.
        SchemeBean schemeBean = new Gson().fromJson(params, SchemeBean.class);
        if (schemeBean != null && !TextUtils.isEmpty(schemeBean.getScheme())) {
            activity.dispatchAction(schemeBean.getScheme(), WebAction.JUMP);
        }
    }

    /**
     * 跳转到登录页
     */
    @JavascriptInterface
    public void navigateToLoginPage(String params) {
        activity.dispatchAction(params, WebAction.LOGIN);
    }

    /**
     * 更新导航栏
     */
    @JavascriptInterface
    public void navigationBar(final String params) {
        // A null parse result leaves the title bar unchanged.
        TitleBean titleBean = new Gson().fromJson(params, TitleBean.class);
        if (titleBean != null) {
            activity.updateTitleBar(titleBean);
        }
    }

    /**
     * 文件预览
     */
    @JavascriptInterface
    public void previewFile(String params) {
        activity.dispatchAction(params, WebAction.FILEPREVIEW);
    }

    /**
     * 移除监听
     */
    @JavascriptInterface
    public void removeEventListener(String params) {
        activity.removeWebListener(params);
    }

    /**
     * 扫码
     * 成功时返回扫描结果(resultStr)
     */
    @JavascriptInterface
    public void scanQRCode(final String json) {
        // The callback is registered before the scanner starts, so a result arriving after start
        // already has a receiver.
        activity.setScanInterface(new ScanQrCodeCallback() {
            // 用户取消扫码
            @Override
            public void onCancel() {
                try {
                    JSONObject object = new JSONObject(json);
                    object.put("callbackName", "error");

                    WebErrorBean errorBean = new WebErrorBean();
                    errorBean.setMessage("用户取消操作");
                    errorBean.setStatus(USER_CANCEL_ACTION);

                    object.put("result", new Gson().toJson(errorBean));

                    activity.runJavascript("javascript:__jsExecuteFinished(" +
                            object.toString() + ")");
                } catch (JSONException je) {
                    // Parse failures here go to printStackTrace rather than Logger, and the page
                    // gets no reply.
                    je.printStackTrace();
                }
            }

            // 扫码成功
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(json);
                    object.put("callbackName", "success");

                    JSONObject jsonScan = new JSONObject();
                    jsonScan.put("resultStr", result);

                    object.put("result", jsonScan);

                    activity.runJavascript("javascript:__jsExecuteFinished(" +
                            object.toString() + ")");
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        });

        // Starts scanning with the activity; the outcome is expected through the callback set
        // above.
        QrScanner.Companion.getInstance().start(activity);
    }

    /**
     * 文件上传
     */
    @JavascriptInterface
    public void upload(String params) {
        // The picker gets both the parsed options and the untouched params string.
        UploadBean uploadBean = new Gson().fromJson(params, UploadBean.class);
        activity.openFilePicker(uploadBean.getOptions(), params);
    }
}
