/*
 * Holds a single id, which stays null until set.
 */
package com.quadetec.android.base.bean

import java.io.Serializable

/**
 * Serializable so instances can travel in an Intent or Bundle.
 */
class WebListenRemoveBean : Serializable {
    var id: String? = null
}
