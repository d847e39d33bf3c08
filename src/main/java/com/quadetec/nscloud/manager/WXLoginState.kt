package com.quadetec.nscloud.manager

/**
 * 微信登录状态
 */
enum class WXLoginState {

    /**
     * 登录成功
     */
    success,

    /**
     * 权限被拒绝
     */
    denied,

    /**
     * 取消登录
     */
    cancel,

    /**
     * 请求太频繁
     */
    busy,

    /**
     * 未知状态
     */
    unkown,

    /**
     * 微信登录所需参数不完整
     */
    paramsCompleteness,

    /**
     * 微信未安装
     */
    wechatNotInstall,

    /**
     * 超时
     */
    timeout
}
