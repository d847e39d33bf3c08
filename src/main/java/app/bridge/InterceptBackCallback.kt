/*
 * Lets the bridge switch interception of back navigation on and off.
 */
package app.bridge

interface InterceptBackCallback {
    fun interceptBack()
    fun cancelInterceptBack()
}
