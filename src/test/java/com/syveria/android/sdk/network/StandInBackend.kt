package com.syveria.android.sdk.network

import android.os.Looper
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Runs stubs/backend (the stand-in for the operator's backend) on a free loopback port for a
 * test class, and waits for the answers of the app's enqueued calls.
 */
object StandInBackend {
    private var process: Process? = null

    /** The server's URL, ending in "/", as the app stores it for the OMS. */
    fun start(vararg arguments: String): String {
        val portFile = File.createTempFile("backend", ".port").apply { delete() }
        process = ProcessBuilder(listOf("python3", "stubs/backend/server.py", "--port", "0",
            "--port-file", portFile.path) + arguments)
            .redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD)
            .start()
        val deadline = System.currentTimeMillis() + 15_000
        while (!portFile.exists()) {
            check(process!!.isAlive && System.currentTimeMillis() < deadline) { "stubs/backend did not start" }
            Thread.sleep(20)
        }
        return "http://127.0.0.1:${portFile.readText().trim()}/"
    }

    fun stop() {
        process?.destroy()
        process = null
    }

    /** Sends one call through [enqueue] and gives its answer; the main looper runs meanwhile. */
    fun <T> answer(enqueue: (Callback<T>) -> Unit): Response<T> {
        val done = CountDownLatch(1)
        var response: Response<T>? = null
        var failure: Throwable? = null
        enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, answer: Response<T>) {
                response = answer
                done.countDown()
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                failure = t
                done.countDown()
            }
        })
        val deadline = System.currentTimeMillis() + 15_000
        while (!done.await(10, TimeUnit.MILLISECONDS)) {
            check(System.currentTimeMillis() < deadline) { "no answer" }
            shadowOf(Looper.getMainLooper()).idle()
        }
        failure?.let { throw it }
        return response!!
    }
}
