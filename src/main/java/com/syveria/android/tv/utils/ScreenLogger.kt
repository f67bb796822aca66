/*
 * Streams the device's logcat output into a scrollable TextView while the lifecycle owner lives.
 * The log buffer is cleared, then a logcat process is started on the IO dispatcher and each line
 * is emitted through LiveData. The observer drops lines containing any of three fixed substrings
 * and appends the rest with a trailing newline.
 */
package com.syveria.android.tv.utils

import android.text.method.ScrollingMovementMethod
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.liveData
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScreenLogger(private val textView: TextView, private val lifecycleOwner: LifecycleOwner) {

    private var unfilteredText = ""
    private var filteredText = ""

    init {
        textView.movementMethod = ScrollingMovementMethod()
        logCatOutput().observe(lifecycleOwner) {
            if (!it.contains("Accessing hidden method Lsun/misc/Unsafe;" ) &&
                !it.contains("Explicit concurrent copying GC freed" ) &&
                !it.contains("StateMachine:")) {
                textView.append("$it \n")
            }
        }
    }

    private fun logCatOutput(): LiveData<String> = liveData(lifecycleOwner.lifecycle.coroutineScope.coroutineContext) {
        withContext(Dispatchers.IO) {
            Runtime.getRuntime().exec("logcat -c");
            val process = Runtime.getRuntime().exec("logcat")
            // Started undispatched so the finally block is in place before reading begins;
            // cancelling the scope then destroys the process, which ends the blocking read.
            val destroyer = launch(start = CoroutineStart.UNDISPATCHED) {
                try {
                    awaitCancellation()
                } finally {
                    process.destroy()
                }
            }
            try {
                process.inputStream.bufferedReader().useLines {
                    it.forEach {
                        emit(it)
                    }
                }
            } finally {
                // Needed when the stream ends by itself, because withContext waits for its
                // children and the destroyer would otherwise wait forever.
                destroyer.cancel()
            }
        }
    }
}
