/*
 * Keeps the offset between a server clock and the device clock and publishes it as a flow.
 * setServerTime records the pair, marks the time as synced and pushes the offset, which
 * getCurrentTime adds to the device clock.
 */
package com.quadetec.nscloud.manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 从服务端同步时长管理者
 */
object TimeSyncManager {

    private var serverTime: Long = 0

    private var localTime: Long = 0

    private var timeDifference: Long = 0

    private val timeDifferenceFlow = MutableStateFlow(0L)

    var synced = false

    fun setServerTime(serverTime: Long, localTime: Long) {
        this.serverTime = serverTime
        this.localTime = localTime
        // Example: server 1,000,500 and local 1,000,000 give 500, added to every later device
        // reading.
        timeDifference = this.serverTime - this.localTime
        // Set before the value so the collector woken by it already sees synced.
        synced = true
        timeDifferenceFlow.value = timeDifference
    }

    fun getTimeDifference(): Long {
        return timeDifferenceFlow.value
    }

    fun getCurrentTime(): Long {
        return System.currentTimeMillis() + timeDifference
    }

    fun observeTimeDifference(): Flow<Long> = timeDifferenceFlow

    /**
     * Creating this object also starts the collector that flushes buffered track events on each
     * offset change.
     */
    init {
        TrackCollectUtils.observeValueFlow(this)
    }
}
