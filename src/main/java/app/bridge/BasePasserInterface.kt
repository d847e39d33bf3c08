package app.bridge

/**
 * AppBridgePasser forwards bridge actions here. setScreenshotsAllowed gets true for "disarm" and
 * false for "defense".
 */
interface BasePasserInterface {
    fun setScreenshotsAllowed(allowed: Boolean)
    fun onRunningFlutter()
    fun onInit()
    fun onAppReady()
}
