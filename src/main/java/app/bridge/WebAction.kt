/*
 * Names the web-side calls; WebBridge sends each constant's name as the action.
 */
package app.bridge

enum class WebAction {
    USER, APP, TOKEN, JUMP, LOGIN, FILECHECK, FILEDOWNLOAD, FILEPREVIEW, PAGEERROR
}
