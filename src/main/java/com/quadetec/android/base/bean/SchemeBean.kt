/*
 * Its one field starts null; Serializable so it can go in an Intent extra.
 */
package com.quadetec.android.base.bean

import java.io.Serializable

/**
 * The page a web page asks to navigate to (navigateTo).
 */
class SchemeBean : Serializable {
    var scheme: String? = null
}
