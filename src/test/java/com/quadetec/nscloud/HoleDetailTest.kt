/*
 * Drives the hole-detail Flutter page through one whole visit under Robolectric. It registers an
 * analytics listener under a uid, routes to the page with that uid and an id, and builds the
 * activity from the intent the main page started. It then checks the page's Dart entrypoint, its
 * bridge reply for holeDetail/detailId and its refusal of any other action. Last, it checks that
 * closing the page reports once and then stops reporting for that uid.
 */
package com.quadetec.nscloud

import analytics.AnalyticsTracker
import com.alibaba.android.arouter.launcher.ARouter
import com.quadetec.nscloud.activitys.flutter.HoleDetailActivity
import com.quadetec.nscloud.host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zentarix.BridgeStatus

/** HoleDetailActivity serves holeDetail/detailId with its id. */
@RunWith(RobolectricTestRunner::class)
class HoleDetailTest {

    @After
    fun tearDown() = AppHost.reset()

    @Test
    fun holeDetailAnswersItsIdAndClosingClearsItsUid() {
        val main = AppHost.launch()
        // The current clock time serves as the uid, so the listener registered here and the route
        // built below share one key.
        val uid = System.currentTimeMillis()
        val got = mutableListOf<Map<String, Any>?>()
        AnalyticsTracker.register(uid) { got += it }
        // The route only records a start on the main page; the activity is built by hand from that
        // intent on the next step.
        ARouter.getInstance().build("/flutter/holedetail").withLong("uid", uid).withInt("id", 4711).navigation(main)
        val controller = Robolectric.buildActivity(HoleDetailActivity::class.java,
            shadowOf(main).nextStartedActivity).setup()
        val page = controller.get()
        assertEquals("holeDetailPage", page.flutterEngine.dartExecutor.dartEntrypoint.dartEntrypointFunctionName)
        val reply = AppHost.call(page, "holeDetailPage", "holeDetail", "detailId")
        assertEquals(mapOf("id" to 4711, "CXZentaRixPasserBackCodeKey" to 0, "CXZentaRixMessageKey" to "Success"), reply)
        assertEquals(BridgeStatus.invildAction.ordinal, AppHost.call(page, "holeDetailPage", "holeDetail", "other")["CXZentaRixPasserBackCodeKey"])
        page.finish()
        controller.pause().stop().destroy()
        // the page's close report (no extra args), then nothing: its uid is gone
        AnalyticsTracker.onPageClosed(uid, mapOf("late" to true))
        // Only the page's own close report arrived, carrying null. The later onPageClosed with
        // extra args reached no one, because closing the page dropped the uid's listener.
        assertEquals(listOf(null), got)
    }
}
