package com.quadetec.nscloud

import analytics.TrackStore
import com.quadetec.nscloud.host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Job 14 for a user who is not signed in, in a new process: Robolectric shares one sandbox (and so
 * the app's sync managers) between classes of the same configuration; instrumenting
 * UserSyncManager, which changes nothing it does, gives this class a sandbox of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.quadetec.nscloud.manager.UserSyncManager"])
class NewUserTracksTest {

    @After
    fun tearDown() = AppHost.reset()

    @Test
    fun launchTracksHeldUntilTimeAndAnEmptyAccountAreStored() {
        val main = AppHost.launch()
        val now = System.currentTimeMillis()
        AppHost.call(main, "mainPage", "base", "notifyServerTime", mapOf("serverTime" to now + 500, "localTime" to now))
        AppHost.callLater(main, "mainPage", "userCenter", "restoredUser")
        val app = RuntimeEnvironment.getApplication()
        val usage = app.getSharedPreferences("usage_time_tracker_pref", 0)
        AppHost.waitFor { usage.getLong("last_time_start", 0) != 0L && TrackStore.getTrackData(app).size >= 2 }
        val got = AppHost.call(main, "mainPage", "track", "trackCollect")["track"] as List<*>
        val start = got.firstNotNullOf { Regex("time=(\\d+)@@event=1&&event_explain=应用启动").matchEntire(it as String) }
        assertEquals(usage.getLong("last_time_start", 0), start.groupValues[1].toLong())
        assertTrue(got.any { Regex("time=\\d+@@event=3&&event_explain=应用激活").matches(it as String) })
    }
}
