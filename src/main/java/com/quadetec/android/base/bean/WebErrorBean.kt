/*
 * message starts null and status 0 until set; Serializable for Intent extras.
 */
package com.quadetec.android.base.bean

import java.io.Serializable

/**
 * The error result handed back to a web page: message and status code.
 */
class WebErrorBean : Serializable {
    var message: String? = null
    var status = 0
}
