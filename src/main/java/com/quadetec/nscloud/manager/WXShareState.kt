package com.quadetec.nscloud.manager

/**
 * 微信分享状态
 */
enum class WXShareState {

    /**
     * 分享成功
     */
    success,

    /**
     * 权限被拒绝
     */
    denied,

    /**
     * 取消分享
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
     * 分享所需参数不完整
     */
    wrongParams,

    /**
     * 微信未安装
     */
    wechatNotInstall
}
