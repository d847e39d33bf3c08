/*
 * Builds, for one NSCFlutterActivity, the bridge passers named in a comma-separated string, in the
 * order given. Passers that report to a callback interface are created only when the activity
 * implements it; otherwise they are left out without error. Unknown names are skipped, and a name
 * listed twice yields two separate instances.
 */
package app.bridge

import com.quadetec.cx_cross_bridge.CXBridgePasser
import com.quadetec.nscloud.activitys.flutter.common.NSCFlutterActivity

object PasserFactory {
    fun createPassers(
        activity: NSCFlutterActivity,
        inputString: String
    ): List<CXBridgePasser> {
        // The string is split on commas only and spaces are kept, so in "LoginPasser,
        // NavigationPasser" the second name does not match and is skipped.
        val passerNames = inputString.split(",")
        val passers = mutableListOf<CXBridgePasser>()
        passerNames.forEach {
            val passer = when (it) {
                "BasePasser" -> {
                    AppBridgePasser(activity)
                }

                "LoginPasser" -> {
                    // The activity itself is handed over as the callback, so its own methods
                    // receive the results.
                    if (activity is LoginCallback) {
                        LoginPasser(activity)
                    } else {
                        null
                    }
                }

                "NavigationPasser" -> {
                    NavigationPasser()
                }

                "UserCenterPasser" ->{
                    UserCenterBridge()
                }

                "TrackPasser" ->{
                    TrackCollectBridge()
                }

                "SharePasser" -> ShareBridge()
                "SubEnginePasser" -> {
                    if (activity is SubEnginePasserInterface){
                        ReportResultBridge(activity)
                    }else{
                        null
                    }
                }
                "PushPasser" -> PushBridge()
                "ImagePickerPasser" -> {
                    if (activity is ImagePickerCallback) {
                        ImagePickerPasser(activity)
                    }else{
                        null
                    }
                }
                "TemporaryConfigPasser" -> TemporaryConfigBridge()
                "FilePickerPasser" -> {
                    if (activity is FilePickerCallback) {
                        FilePickerPasser(activity)
                    }else{
                        null
                    }
                }
                "WebPasser" -> WebBridge()
                "StatusBarPasser" -> StatusBarBridge(activity)
                "InterceptBackPasser"->{
                    // The activity is passed with no is-check, so this compiles only because
                    // NSCFlutterActivity is itself an InterceptBackCallback.
                    InterceptBackPasser(activity)
                }
                "LifecyclePasser"->{
                    LifecyclePasser()
                }
                else -> {
                    // return@forEach moves on to the next name, which ends the same way as a null
                    // passer.
                    return@forEach
                }
            }
            passer?.let { passers.add(it) }
        }
        return passers
    }
}
