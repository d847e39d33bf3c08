/*
 * Serializable set of request settings that FilePickerActivity reads from its "options" Intent
 * extra; every field starts null and maxSize starts at 0.
 */
package com.quadetec.android.base.bean

import java.io.Serializable

class OptionsBean : Serializable {
    var method: String? = null
    var url: String? = null
    var data: Map<String, Any>? = null
    var headers: Map<String, Any>? = null
    var fieldKey: String? = null
    var accept: String? = null
    var maxSize = 0
}
