/*
 * Each test launches the main page through AppHost and drives the base passer as Dart would:
 * call's result is read at once as the answer map, later collects answers that may come after the
 * pool or main looper runs, and dartSide records what Android sends to Dart. Robolectric shadows
 * set the package's metadata, signature and permissions and expose requests and started
 * activities.
 */
package com.quadetec.nscloud

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import android.widget.ImageView
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.quadetec.nscloud.activitys.flutter.LoginActivity
import com.quadetec.nscloud.activitys.flutter.MainActivity
import com.quadetec.nscloud.application.ProcessLogic
import com.quadetec.nscloud.broadcastReceiver.TimeChangeReceiver
import com.quadetec.nscloud.host.AppHost
import com.quadetec.nscloud.jpush.TaskQueue
import com.quadetec.nscloud.manager.TimeSyncManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.security.MessageDigest
import java.security.Permission

/** The "base" passer's actions, called from Dart on the main page. */
@RunWith(RobolectricTestRunner::class)
class BasePasserTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Puts the channel metadata back after tests that switch it.
        setChannel("official")
        AppHost.reset()
    }

    /**
     * Edits the channel meta-data in the package info the shadow package manager reports for the
     * app.
     */
    private fun setChannel(c: String) =
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData.putString("channel", c)

    private fun call(main: MainActivity, action: String, args: Map<String, Any?> = emptyMap()) =
        AppHost.call(main, "mainPage", "base", action, args)

    /** A Dart call answered now or later: into the returned list. */
    @Suppress("UNCHECKED_CAST")
    private fun later(main: MainActivity, action: String, args: Map<String, Any?> = emptyMap()) =
        AppHost.callLater(main, "mainPage", "base", action, args) as MutableList<Map<*, *>>

    /** What Android sends to Dart's "base" on the main page. */
    private fun dartSide(main: MainActivity): MutableList<Map<*, *>> {
        val sent = mutableListOf<Map<*, *>>()
        // Records every map argument, a non-map as an empty map, and replies success(null).
        AppHost.messenger(main).setDartHandler("mainPage", "base") { a, r -> sent += (a as? Map<*, *>).orEmpty(); r.success(null) }
        return sent
    }

    /**
     * Same hex form as Md5Utils' digests, so expected and actual strings compare directly.
     */
    private fun md5(b: ByteArray) = MessageDigest.getInstance("MD5").digest(b).joinToString("") { "%02x".format(it) }

    @Test
    fun integrityInfoHasSignatureAndApkMd5ComputedOffTheMainThread() {
        // Four bytes set as the package's only signature; the expected digest is of these bytes.
        val sig = Signature(byteArrayOf(1, 2, 3, 4))
        @Suppress("DEPRECATION")
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(sig)
        val apk = File(app.packageCodePath) // Robolectric's: the built resources package
        val main = AppHost.launch()
        val got = later(main, "integrityInfo")
        // Empty right after the call: the digests are left for the pool rather than computed on
        // the main thread.
        assertTrue(got.isEmpty())
        AppHost.awaitPool()
        assertEquals(listOf(mapOf("name" to "app_sign", "md5_value" to md5(sig.toByteArray())),
            mapOf("name" to "apk", "md5_value" to md5(apk.readBytes()))), got.single()["integrity"])
    }

    @Test
    fun disarmClearsAndDefenseSetsFlagSecure() {
        val main = AppHost.launch()
        call(main, "defense")
        // Only the FLAG_SECURE bit is tested, as other window flags may be set.
        assertNotEquals(0, main.window.attributes.flags and FLAG_SECURE)
        call(main, "disarm")
        assertEquals(0, main.window.attributes.flags and FLAG_SECURE)
    }

    @Test
    fun installApkOpensTheInstallerOrFailsWithoutPath() {
        val main = AppHost.launch()
        val apk = File(app.filesDir, "u.apk").apply { writeText("x") }
        // With apk_path the code is 0 and the installer is started; without it, below, the code is
        // 1 and nothing starts.
        assertEquals(0, call(main, "installApk", mapOf("apk_path" to apk.path))["CXZentaRixPasserBackCodeKey"])
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        // Same authority that AppUtils.installApk builds from the package name.
        assertEquals("${app.packageName}.fileProvider.com.crazecoder.openfile", intent.data!!.authority)
        assertEquals(1, call(main, "installApk")["CXZentaRixPasserBackCodeKey"])
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun requestPermissionAnswersNowOrAfterTheResult() {
        val main = AppHost.launch()
        fun result(g: List<Map<*, *>>) = g.single()["result"]
        val camera = mapOf("permission" to "camera")
        // camera asked through ActivityCompat, denied
        val cam = later(main, "requestPermission", camera)
        // The shadow activity keeps the latest permission request and its code.
        val req = shadowOf(main).lastRequestedPermission
        assertEquals(12345, req.requestCode)
        assertTrue(cam.isEmpty())
        // Delivering the denial by hand is what answers the pending call, with false.
        main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(false, result(cam))
        // a rationale due: false at once, nothing asked
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(CAMERA, true)
        // assertSame proves no request was made, since a new one would replace req.
        assertEquals(false, result(later(main, "requestPermission", camera)))
        assertSame(req, shadowOf(main).lastRequestedPermission)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(CAMERA, false)
        // Once granted, camera answers true at once, without a result round.
        shadowOf(app).grantPermissions(CAMERA)
        assertEquals(true, result(later(main, "requestPermission", camera)))
        // gallery on the huawei channel: alert shown before the request, hidden after the result
        setChannel("huawei")
        val sent = dartSide(main)
        val gal = later(main, "requestPermission", mapOf("permission" to "gallery"))
        val req2 = shadowOf(main).lastRequestedPermission
        // Gallery asks with its own request code, 100001, not camera's 12345.
        assertEquals(100001, req2.requestCode)
        assertEquals(listOf("show"), sent.map { it["action"] })
        // A zeroed IntArray grants every requested permission, since PERMISSION_GRANTED is 0.
        main.onRequestPermissionsResult(req2.requestCode, req2.requestedPermissions, IntArray(req2.requestedPermissions.size))
        assertEquals(true, result(gal))
        assertEquals(listOf("show", "hide"), sent.map { it["action"] })
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
        assertEquals(true, result(later(main, "requestPermission", mapOf("permission" to "gallery"))))
        // An unknown permission name fails at once with the message wrong params.
        assertEquals("wrong params", call(main, "requestPermission", mapOf("permission" to "mic"))["CXZentaRixMessageKey"])
    }

    @Test
    fun exitEndsTheProcessAndBackFinishesTheTopScreen() {
        val main = AppHost.launch()
        // A second screen on top of the main page, so back must finish it and leave the main page
        // running.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        call(main, "back")
        assertTrue(login.isFinishing)
        assertFalse(main.isFinishing)
        var status: Int? = null
        val old = System.getSecurityManager()
        // The manager records the exit status and throws, so System.exit is observed without
        // ending the test JVM.
        @Suppress("DEPRECATION")
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission?) {}
            override fun checkExit(s: Int) { status = s; throw SecurityException("exit") }
        })
        try {
            runCatching { call(main, "exit") }
        } finally {
            // Restored in finally, so later code runs without the recording manager.
            System.setSecurityManager(old)
        }
        assertEquals(0, status)
    }

    @Test
    fun runningFlutterHidesTheCoverAfterTwoSeconds() {
        val main = AppHost.launch()
        val decor = main.window.decorView as ViewGroup
        // The cover is the single ImageView added straight to the decor view.
        val cover = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<ImageView>().single()
        call(main, "runningFlutter")
        // 1990 plus 20 ms crosses the 2000 ms mark: visible just before it, gone just after.
        AppHost.idle(1990)
        assertEquals(View.VISIBLE, cover.visibility)
        AppHost.idle(20)
        assertEquals(View.GONE, cover.visibility)
    }

    @Test
    fun notifyInitSetsUpPushAndTheAppThenHandsOnASharedFile() {
        val main = AppHost.launch()
        setChannel("oppo")
        val prefs = app.getSharedPreferences(JPushInterface.PREFS, Context.MODE_PRIVATE)
        // A saved tag set with Debug; after a Release init, Debug must give way to Release and x
        // stay.
        prefs.edit().putStringSet("tags", setOf("Debug", "x")).commit()
        // Kept to check that notifyInit replaces the WeChat API object.
        val wx = ProcessLogic.getWxApi()
        var queued = false
        // A task queued before init; queued is checked after idle to show the queue has run it.
        TaskQueue.enqueue(object : TaskQueue.Task {
            override fun run(callback: TaskQueue.DoneCallback) { queued = true; callback.onComplete() }
        })
        val shared = File(app.cacheDir, "in.txt").apply { writeText("shared!") }
        // A share of a file uri, as another app sends it; Dart must receive it as fileReceive.
        main.intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared))
        val sent = dartSide(main)
        assertEquals(0, call(main, "notifyInit", mapOf("buildMode" to "Release"))["CXZentaRixPasserBackCodeKey"])
        AppHost.idle()
        assertNotNull(ProcessLogic.getWxApi())
        assertNotSame(wx, ProcessLogic.getWxApi())
        assertTrue(JCollectionAuth.isAuth(app))
        assertEquals(setOf("x", "Release"), prefs.getStringSet("tags", null))
        assertTrue(queued)
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("DEVICE_REMINDER"))
        // filePath is a JSON string with the file's name and the path of a copy holding the shared
        // text.
        val file = JSONObject(sent.single { it["CXZentaRixPasserActionKey"] == "fileReceive" }["filePath"] as String)
        assertEquals("in.txt", file.getString("name"))
        assertEquals("shared!", File(file.getString("path")).readText())
    }

    @Test
    fun notifyAppReadyOpensThePushedPageOnce() {
        AppHost.launch()
        // A second main page started with a push's redirect_url and msg_id extras.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)
            .putExtra("redirect_url", "/msg").putExtra("msg_id", "7")).setup().get()
        val opened = mutableListOf<Any?>()
        AppHost.messenger(main).setDartHandler("mainPage", "push") { a, r -> opened += a; r.success(null) }
        call(main, "notifyAppReady")
        // The second call must not open the page again, so opened holds one message.
        call(main, "notifyAppReady")
        assertEquals("openPage", (opened.single() as Map<*, *>)["CXZentaRixPasserActionKey"])
    }

    @Test
    fun fileShareCopiesAnOutsideFileAndOffersIt() {
        val main = AppHost.launch()
        val f = File(app.filesDir, "report.pdf").apply { writeText("pdf") }
        // The answer, code 0, comes at once; the chooser starts only after the main looper and the
        // pool have run.
        assertEquals(0, later(main, "fileShare", mapOf("filePath" to f.path)).single()["CXZentaRixPasserBackCodeKey"])
        AppHost.idle()
        AppHost.awaitPool()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared file is EXTRA_STREAM in the intent wrapped by the chooser.
        @Suppress("DEPRECATION")
        val uri = (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The offered uri is a copy under exampleapp in the external files dir, not the original
        // in filesDir.
        assertTrue(uri.path!!.endsWith("/exampleapp/report.pdf"))
        assertEquals("pdf", File(app.getExternalFilesDir(null), "exampleapp/report.pdf").readText())
    }

    @Test
    fun serverTimeSyncsBadgeIsAcceptedAndTimeChangeGoesToDart() {
        val main = AppHost.launch()
        // 10_500 minus 10_000 gives the expected difference of 500.
        call(main, "notifyServerTime", mapOf("serverTime" to 10_500L, "localTime" to 10_000L))
        assertEquals(500L, TimeSyncManager.getTimeDifference())
        assertEquals(0, later(main, "notifyBadgeNumber", mapOf("number" to 3)).single()["CXZentaRixPasserBackCodeKey"])
        val sent = dartSide(main)
        // The receiver is called directly, as on a system time change, and Dart gets
        // deviceTimeChanged.
        TimeChangeReceiver().onReceive(app, Intent(Intent.ACTION_TIME_CHANGED))
        assertEquals("deviceTimeChanged", sent.single()["CXZentaRixPasserActionKey"])
    }
}
