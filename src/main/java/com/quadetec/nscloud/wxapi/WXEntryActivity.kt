/*
 * onCreate hands the intent WeChat starts it with to the shared API object and then finishes at
 * once. A sign-in response becomes a WXLoginState passed on with its transaction, and only a
 * success adds the code, country and language; a share response becomes a WXShareState alone.
 * Requests from WeChat and other response types are ignored.
 */
package com.quadetec.nscloud.wxapi

import android.app.Activity
import android.os.Bundle
import com.quadetec.nscloud.application.ProcessLogic
import com.quadetec.nscloud.manager.WXLoginState
import com.quadetec.nscloud.manager.WXSDKManager
import com.quadetec.nscloud.manager.WXShareState
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat hands sign-in and share results to <applicationId>.wxapi.WXEntryActivity; they go on to
 * WXSDKManager and the activity closes.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // handleIntent calls onReq/onResp before it returns.
        ProcessLogic.getWxApi()?.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        when (resp) {
            is SendAuth.Resp -> {
                // Error codes other than the three listed, such as ERR_SENT_FAILED, map to unkown.
                when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> WXSDKManager.responseWxLoginState(
                        WXLoginState.success, resp.code, resp.country, resp.lang, resp.transaction
                    )
                    BaseResp.ErrCode.ERR_USER_CANCEL ->
                        WXSDKManager.responseWxLoginState(WXLoginState.cancel, resp.transaction)
                    BaseResp.ErrCode.ERR_AUTH_DENIED ->
                        WXSDKManager.responseWxLoginState(WXLoginState.denied, resp.transaction)
                    else -> WXSDKManager.responseWxLoginState(WXLoginState.unkown, resp.transaction)
                }
            }
            is SendMessageToWX.Resp -> {
                // Unlike sign-in, a share passes on no transaction, and the same mapping of error
                // codes gives the state.
                WXSDKManager.responseWxShareState(
                    when (resp.errCode) {
                        BaseResp.ErrCode.ERR_OK -> WXShareState.success
                        BaseResp.ErrCode.ERR_USER_CANCEL -> WXShareState.cancel
                        BaseResp.ErrCode.ERR_AUTH_DENIED -> WXShareState.denied
                        else -> WXShareState.unkown
                    }
                )
            }
        }
    }
}
