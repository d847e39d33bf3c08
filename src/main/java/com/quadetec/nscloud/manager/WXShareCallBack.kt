package com.quadetec.nscloud.manager

/**
 * 微信分享回调接口
 */
interface WXShareCallBack {
    /**
     * 微信分享结果回调
     * @param wxShareState 分享状态，@see WXShareState
     */
    fun shareState(wxShareState: WXShareState?)
}
