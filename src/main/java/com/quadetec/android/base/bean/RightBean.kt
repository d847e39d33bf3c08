/*
 * Both fields start null and stay so unless set; Serializable for Intent extras.
 */
package com.quadetec.android.base.bean

import java.io.Serializable

/**
 * The title bar's right button: text and icon url.
 */
class RightBean : Serializable {
    var text: String? = null
    var icon: String? = null
}
