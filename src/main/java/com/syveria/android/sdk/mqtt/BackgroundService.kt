package com.syveria.android.sdk.mqtt

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.PowerManager
import android.os.Process

/**
 * Each instance owns one background HandlerThread and one timed partial wake lock, both created in
 * onCreate and ended in onDestroy.
 */
open class BackgroundService : Service() {

    /**
     * Holds WakeLock instance.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Handler thread for background tasks.
     */
    private var workerThread: HandlerThread? = null

    /**
     * Handler instance for background tasks.
     */
    private var handler: Handler? = null

    override fun onCreate() {
        super.onCreate()

        val pm = getSystemService(POWER_SERVICE) as PowerManager
        // The timed acquire lets the lock expire after 10 * 60 * 1000 = 600000 ms, even if
        // onDestroy never runs.
        wakeLock = pm.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            this::class.java.simpleName
        ).also { it?.acquire(10 * 60 * 1000L /*10 minutes*/) }

        // Create a new worker thread and a corresponding handler.
        // One instance per service. If you create multiple instances
        // then you must call quitSafely on previously created instance
        workerThread = HandlerThread("${this::class.java.simpleName}", Process.THREAD_PRIORITY_BACKGROUND).apply {
            start()

            val handlerThread = this@apply

            // handler stays null until the looper exists. Until then post does nothing.
            handlerThread.looper?.let {
                handler = Handler(
                    it
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // quitSafely lets messages that are already due finish. Tasks posted after this are not
        // run.
        workerThread?.quitSafely()

        // The timed lock may already have expired; releasing it again would throw.
        wakeLock?.let { if (it.isHeld) it.release() }
    }

    /**
     * Post a task in background handler
     *
     * @param runnable [Runnable]
     */
    fun post(runnable: Runnable?) {
        // A null runnable is ignored. Posted tasks run one at a time, in order, on the worker
        // thread.
        if (runnable == null) return

        handler?.post(runnable)
    }

    /**
     * Binding is not supported, so the service is only started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

}
