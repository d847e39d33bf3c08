package app.bridge

/**
 * AppBridgePasser forwards bridge actions here. setDefenseEnabled gets true for "disarm" and false
 * for "defense".
 */
interface BasePasserInterface {
    fun setDefenseEnabled(enabled: Boolean)
    fun onRunningFlutter()
    fun onInit()
    fun onAppReady()
}
