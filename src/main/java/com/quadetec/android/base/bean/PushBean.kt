/*
 * Serializable pair of a push message id and a redirect value, both null until set.
 */
package com.quadetec.android.base.bean

import java.io.Serializable

class PushBean : Serializable {
    var msg_id: String? = null
    var redirect: String? = null
}
