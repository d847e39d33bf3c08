/*
 * Receives a login outcome's user and message, either possibly null.
 */
package app.bridge

interface LoginCallback {
    fun onLoginResult(user: String?, message: String?)
}
