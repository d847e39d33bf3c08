package com.quadetec.nscloud.manager

import analytics.TrackStore

import com.quadetec.nscloud.application.NSCApplication

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import java.util.concurrent.ConcurrentHashMap

/**
 * Events are saved at once when time and account are both synced. Until then they are buffered and
 * flushed when either flow emits.
 */
object TrackCollectUtils {

    // events recorded before time and account were synced, keyed by local time
    private var waitTracks: ConcurrentHashMap<Long, String> = ConcurrentHashMap()

    private var timeJob: Job? = null

    private var accountIdJob: Job? = null

    /**
     * Flushes only when both flags are set. Buffered keys are device times, so they are shifted by
     * the difference. Example: key 1_000_000 with difference 500 is saved as 1_000_500.
     */
    private fun collectWaitTrack() {
        if (waitTracks.isNotEmpty() && TimeSyncManager.synced && UserSyncManager.synced) {
            waitTracks.entries.forEach {
                val time = it.key + TimeSyncManager.getTimeDifference()
                val aid = UserSyncManager.getAccountId()
                val eventExplain = getEventExplain(it.value)
                val track = if (aid.isNotEmpty()) {
                    "time=$time@@event=${it.value}&&event_explain=${eventExplain}@@aid=$aid"
                } else {
                    "time=$time@@event=${it.value}&&event_explain=${eventExplain}"
                }
                TrackStore.save(NSCApplication.getInstance(), time.toString(), track)
                // Event "1" is app start. Its corrected time is stored so the next launch can
                // build the matching close event.
                if (it.value == "1") {
                    UsageTimeTracker.saveStartTime(time)
                }
                // Only this entry goes: one buffered meanwhile waits for the next flush.
                waitTracks.remove(it.key, it.value)
            }
        }
    }

    private fun getEventExplain(event: String): String {
        var explain = ""
        // Codes 1 to 4 are start, close, activate and suspend. Any other code gives an empty
        // explanation.
        if (event == "1") {
            explain = "应用启动"
        } else if (event == "2") {
            explain = "应用关闭"
        } else if (event == "3") {
            explain = "应用激活"
        } else if (event == "4") {
            explain = "应用挂起"
        }
        return explain
    }

    /**
     * After this no flow change triggers a flush, so buffered events wait in waitTracks.
     */
    fun cancelValueFlow() {
        timeJob?.cancel()
        timeJob = null
        accountIdJob?.cancel()
        accountIdJob = null
    }

    fun collectTrack(event: String) {
        // Read before the sync check: device time plus the difference, which is 0 until the time
        // is synced.
        val time = TimeSyncManager.getCurrentTime()
        val aid = UserSyncManager.getAccountId()
        val eventExplain = getEventExplain(event)
        if (TimeSyncManager.synced && UserSyncManager.synced) {
            val track = if (aid.isNotEmpty()) {
                "time=$time@@event=${event}&&event_explain=${eventExplain}@@aid=$aid"
            } else {
                "time=$time@@event=${event}&&event_explain=${eventExplain}"
            }
            TrackStore.save(NSCApplication.getInstance(), time.toString(), track)
            if (event == "1") {
                UsageTimeTracker.saveStartTime(time)
            }
        } else {
            // Buffered under device time, as the flush adds the difference. Two events in the
            // same millisecond share a key; the later replaces the earlier.
            waitTracks[time - TimeSyncManager.getTimeDifference()] = event
            // A sync that completed since the check above has already flushed without this event.
            collectWaitTrack()
        }
    }

    /**
     * Runs in GlobalScope until cancelValueFlow. StateFlow delivers its current value first, so a
     * flush is tried right away.
     */
    fun observeValueFlow(repository: TimeSyncManager) {
        timeJob = repository
            .observeTimeDifference().onEach {
                collectWaitTrack()
            }.launchIn(GlobalScope)
    }

    fun observeUserFlow(repository: UserSyncManager) {
        accountIdJob = repository
            .observeAccountId().onEach {
                collectWaitTrack()
            }.launchIn(GlobalScope)
    }
}
