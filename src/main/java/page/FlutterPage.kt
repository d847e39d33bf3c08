/*
 * Renaming a constant changes the entry point and channel it names.
 */
package page

/**
 * The Flutter pages; each name is the page's Dart entry point and its channel name.
 */
enum class FlutterPage {
    mainPage,
    loginPage,
    subEngineEntrance,
    imagePickerPage,
    filePickerPage,
    holeDetailPage,
}
