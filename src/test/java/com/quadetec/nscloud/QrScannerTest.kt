/*
 * Drives the QR scanner page under Robolectric. openScanner launches the app and leaves a
 * navigation call from the main page's Dart side open. It then builds the scanner from the intent
 * the main page started. One test finishes the scanner with a real ZXing result, made by encoding
 * and then decoding text; the other finishes it with the back button. Both check that the open
 * call ends up with exactly one answer. tearDown resets the static state that outlives a test in
 * the JVM.
 */
package com.quadetec.nscloud

import android.Manifest
import android.app.Activity
import android.view.View
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.QRCodeWriter
import com.quadetec.android.base.R
import com.quadetec.android.base.activitys.NSCQRScanerActivity
import com.quadetec.nscloud.host.AppHost
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The scanner opened by Dart's navigation/qrScaner returns what it decodes, or null once. */
@RunWith(RobolectricTestRunner::class)
class QrScannerTest {

    @After
    fun tearDown() = AppHost.reset()

    private val app get() = RuntimeEnvironment.getApplication()

    /** Opens the scanner as the main page does; the list gets what the Dart call is answered with. */
    private lateinit var replies: MutableList<Any?>

    /**
     * Must run before replies is read, because it assigns replies. It also checks that the scanner
     * registered itself as the top of the app's activity stack before any test step runs.
     */
    private fun openScanner(): ActivityController<NSCQRScanerActivity> {
        val main = AppHost.launch()
        // The call stays open while the scanner runs; whatever the app answers is appended to
        // replies, whenever that happens.
        replies = AppHost.callLater(main, "mainPage", "navigation", "qrScaner")
        val controller = Robolectric.buildActivity(NSCQRScanerActivity::class.java,
            shadowOf(app).nextStartedActivity).setup()
        assertEquals(controller.get(), AppHost.top())
        return controller
    }

    /** What zxing decodes from a QR image of the text. */
    private fun decoded(text: String): Result {
        // Encoding and then decoding gives a Result exactly as QRCodeReader produces it, so the
        // scanner is fed a genuine decode rather than a hand-made object.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        val pixels = IntArray(matrix.width * matrix.height) {
            // BitMatrix.get takes (x, y), so with width 200 the index it = 450 gives x = 50 and y
            // = 2. Set modules become opaque black; the rest become -1, which is 0xFFFFFFFF,
            // opaque white.
            if (matrix.get(it % matrix.width, it / matrix.width)) 0xFF000000.toInt() else -1
        }
        val source = RGBLuminanceSource(matrix.width, matrix.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)))
    }

    @Test
    fun aScannedCodeReturnsAsResultAndToTheNavigationCallOnce() {
        // With the camera already granted, the scanner must not ask for it again, which the null
        // lastRequestedPermission confirms.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val controller = openScanner()
        val scanner = controller.get()
        assertNull(shadowOf(scanner).lastRequestedPermission)
        // nanoTime makes the text differ on every run, so only this scan can produce the expected
        // reply.
        val text = "nscloud-qr-" + System.nanoTime()
        scanner.onScanResultCallback(decoded(text))
        assertTrue(scanner.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        assertEquals(text, shadowOf(scanner).resultIntent.getStringExtra("result"))
        // The lifecycle is run down to destroy before replies is compared, so any answer sent
        // while the page goes away is already in the list. A second answer would show up as a
        // second element.
        controller.pause().stop().destroy()
        assertEquals(listOf(mapOf("qrCode" to text, "CXZentaRixPasserBackCodeKey" to 0,
            "CXZentaRixMessageKey" to "success")), replies)
        // Once destroyed, the scanner is no longer the activity stack's top.
        assertFalse(scanner == AppHost.top())
    }

    @Test
    fun closingWithoutAScanReportsNullOnceAndAsksForTheCamera() {
        // No permission is granted in this test, so the scanner is expected to request the camera
        // as soon as it is set up.
        val controller = openScanner()
        val scanner = controller.get()
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA),
            shadowOf(scanner).lastRequestedPermission.requestedPermissions)
        // R here is the base library's resource class (com.quadetec.android.base.R), not the
        // app's.
        scanner.findViewById<View>(R.id.back).performClick()
        assertTrue(scanner.isFinishing)
        controller.pause().stop().destroy()
        // Without a scan the reply has no qrCode key, yet it still carries code 0 and the success
        // message.
        assertEquals(listOf(mapOf("CXZentaRixPasserBackCodeKey" to 0, "CXZentaRixMessageKey" to "success")), replies)
    }
}
