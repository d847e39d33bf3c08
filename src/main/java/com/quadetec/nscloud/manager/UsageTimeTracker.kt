/*
 * Measures how long the app has run since init and keeps that, with the synced time of the latest
 * launch event, in shared preferences. init loads the values left by the previous run, then stores
 * the new run's elapsed time at once and every minute on a timer thread. collectLastExitTime turns
 * the previous run's values into a close event in the track store.
 */
package com.quadetec.nscloud.manager

import analytics.TrackStore

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock

import com.quadetec.nscloud.application.NSCApplication

import java.util.Timer
import java.util.TimerTask

/**
 * 累计使用时长上报
 */
object UsageTimeTracker {

    private lateinit var context: Context

    private lateinit var sharedPreferences: SharedPreferences

    private var appStartTime: Long = 0L

    private var appLastTime: Long = 0L

    private var appLastStart: Long = 0L

    private var timer: Timer? = null

    private const val PREF_FILE_NAME = "usage_time_tracker_pref"

    private const val PREF_KEY_LAST_TIME_USED = "last_time_used"

    private const val PREF_KEY_LAST_TIME_START = "last_time_start"

    private fun startTimer() {
        timer = Timer().apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    saveUsageTime()
                }
            }, 1 * 60 * 1000, 1 * 60 * 1000)
        }
    }

    fun collectLastExitTime() {
        // Example: a previous start of 1,700,000 and 60,000 ms of use give a close time of
        // 1,760,000.
        val time = appLastTime + appLastStart
        // A zero start means no launch was stored, or init has not run, so no close event is
        // written.
        if (appLastStart != 0L) {
            val track = "time=$time@@event=2&&event_explain=应用关闭"
            TrackStore.save(NSCApplication.getInstance(), time.toString(), track)
        }
    }

    fun init(context: Context) {
        this.context = context.applicationContext
        sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
        appLastTime = sharedPreferences.getLong(PREF_KEY_LAST_TIME_USED, 0L)
        appLastStart = sharedPreferences.getLong(PREF_KEY_LAST_TIME_START, 0L)
        // elapsedRealtime is monotonic, so changes to the device clock do not alter the measured
        // use.
        appStartTime = SystemClock.elapsedRealtime()
        startTimer()
        saveUsageTime()
    }

    /**
     * Needs init first, as the preferences are set there; the same holds for saveUsageTime.
     */
    fun saveStartTime(currentTime: Long) {
        sharedPreferences.edit().putLong(PREF_KEY_LAST_TIME_START, currentTime).apply()
    }

    fun saveUsageTime() {
        val usedTime = SystemClock.elapsedRealtime() - appStartTime
        sharedPreferences.edit().putLong(PREF_KEY_LAST_TIME_USED, usedTime).apply()
    }
}
