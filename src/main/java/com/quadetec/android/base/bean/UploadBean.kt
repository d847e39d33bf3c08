/*
 * options starts null; a set OptionsBean must itself be Serializable for this bean to serialize.
 */
package com.quadetec.android.base.bean

import java.io.Serializable

/**
 * A web page's upload request; its options go to the file picker page.
 */
class UploadBean : Serializable {
    var options: OptionsBean? = null
}
