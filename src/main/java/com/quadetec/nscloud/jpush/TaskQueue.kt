/*
 * Each task holds the queue until it calls its DoneCallback, which then polls the next task. A
 * task that never calls back leaves running true and blocks every later task.
 */
package com.quadetec.nscloud.jpush

import java.util.LinkedList
import java.util.Queue

// Runs queued tasks one after another once start() has been called.
object TaskQueue {

    private var running = false
    private var ready = false
    private val queue: Queue<Task> = LinkedList()

    @Synchronized
    private fun runNext() {
        if (queue.isNotEmpty()) {
            // running stays true across the whole chain, so neither enqueue nor start launches a
            // second task in parallel.
            running = true
            val task = queue.poll()
            task?.run(object : DoneCallback {
                override fun onComplete() {
                    runNext()
                }
            })
        } else {
            running = false
        }
    }

    @Synchronized
    fun enqueue(task: Task) {
        queue.add(task)
        if (!running && ready) {
            runNext()
        }
    }

    @Synchronized
    fun start() {
        ready = true
        if (!running) {
            runNext()
        }
    }


    interface Task {
        fun run(callback: DoneCallback)
    }

    interface DoneCallback {
        fun onComplete()
    }
}
