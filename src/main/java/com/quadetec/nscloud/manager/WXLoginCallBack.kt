package com.quadetec.nscloud.manager

/**
 * 微信登录回调接口
 */
interface WXLoginCallBack {
    /**
     * 微信登录结果回调
     * @param state 登录状态，@see WXLoginState
     * @param code 微信调起登录后返回的code
     * @param country 国家
     * @param lang 语言
     */
    fun loginState(state: WXLoginState?, code: String?, country: String?, lang: String?)
}
