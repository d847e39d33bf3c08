/*
 * Serializable pair of an event name and an id, both null until set.
 */
package com.quadetec.android.base.bean

import java.io.Serializable

class WebListenBean : Serializable {
    var eventName: String? = null
    var id: String? = null
}
