package com.drarelia.syveria.prodtv

import android.app.Activity
import android.app.Application
import android.app.Service
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.platform.app.InstrumentationRegistry
import com.syveria.android.sdk.network.OkHttpClientManager
import com.syveria.android.tv.activity.BaseActivity
import com.syveria.android.tv.widget.ParentLockLayout
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Shared by the start command's runner and the tests: starts the stand-in backend, runs the
 * launcher activity, presses keys and reads what the screen shows.
 */
class AppDriver {

    companion object {
        /**
         * Starts stubs/backend once per JVM on a free loopback port, with an MQTT broker on
         * another, and points the app at them (system properties syveria.oms.url and
         * syveria.mqtt_port, read by the Application). Call before the Application is created
         * (a @BeforeClass).
         */
        fun startBackend(): String {
            // Robolectric loads this class once per sandbox (e.g. per graphics mode): the backend
            // that an earlier sandbox started is found through the JVM's system properties.
            System.getProperty("syveria.backend.url")?.let { return it.also { System.setProperty("syveria.oms.url", it) } }
            val mqttPort = startBroker()
            val portFile = File.createTempFile("backend", ".port").apply { delete() }
            val process = ProcessBuilder("python3", "stubs/backend/server.py", "--port", "0", "--mqtt-port", "$mqttPort", "--port-file", portFile.path)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(ProcessBuilder.Redirect.INHERIT)
                .start()
            Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
            repeat(200) {
                if (portFile.exists()) {
                    val url = "http://127.0.0.1:${portFile.readText().trim()}/"
                    System.setProperty("syveria.oms.url", url)
                    // The football and sports feeds are served by the same stand-in.
                    listOf("soccer", "sports").forEach { System.setProperty("syveria.${it}_base_url", url) }
                    System.setProperty("syveria.backend.url", url)
                    return url
                }
                check(process.isAlive) { "stubs/backend did not start" }
                Thread.sleep(50)
            }
            error("stubs/backend gave no port")
        }

        /** Debian's mosquitto, local only, on a free loopback port. */
        private fun startBroker(): Int {
            val port = ServerSocket(0).use { it.localPort }
            val command = if (File("/usr/sbin/mosquitto").canExecute()) "/usr/sbin/mosquitto" else "mosquitto"
            val process = ProcessBuilder(command, "-p", "$port")
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start()
            Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
            repeat(200) {
                if (runCatching { Socket("127.0.0.1", port).close() }.isSuccess) {
                    System.setProperty("syveria.mqtt_port", "$port")
                    return port
                }
                check(process.isAlive) { "mosquitto did not start" }
                Thread.sleep(50)
            }
            error("mosquitto gave no port")
        }

        /** The services the app started, which Robolectric only records: the system's part. */
        private var services = mutableMapOf<String, ServiceController<out Service>>()
        private var servicesHost: Application? = null
        private val PUSH = Regex("push(?:/([^=]+))?=(.*)")

        /** A call to the stand-in backend as another device or the operator makes it: the answer's body. */
        fun call(method: String, path: String, body: JSONObject? = null, token: String? = null): String {
            val connection = URL(System.getProperty("syveria.oms.url") + path).openConnection() as HttpURLConnection
            connection.requestMethod = method
            connection.setRequestProperty("Content-Type", "application/json")
            token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
            body?.let { json ->
                connection.doOutput = true
                connection.outputStream.use { it.write(json.toString().toByteArray()) }
            }
            return (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).bufferedReader().readText()
        }

        /** The code in the last message that the stand-in sent to [to] (its outbox: an SMS or an e-mail). */
        fun sentCode(to: String): String {
            val messages = JSONArray(call("GET", "outbox?to=" + URLEncoder.encode(to, "UTF-8")))
            return messages.getJSONObject(messages.length() - 1).getString("text").filter { it.isDigit() }
        }

        private val KEYS = mapOf(
            "up" to KeyEvent.KEYCODE_DPAD_UP, "down" to KeyEvent.KEYCODE_DPAD_DOWN,
            "left" to KeyEvent.KEYCODE_DPAD_LEFT, "right" to KeyEvent.KEYCODE_DPAD_RIGHT,
            "enter" to KeyEvent.KEYCODE_DPAD_CENTER, "back" to KeyEvent.KEYCODE_BACK,
            "menu" to KeyEvent.KEYCODE_MENU
        )
        private val DIRECTIONS = mapOf(
            KeyEvent.KEYCODE_DPAD_UP to View.FOCUS_UP, KeyEvent.KEYCODE_DPAD_DOWN to View.FOCUS_DOWN,
            KeyEvent.KEYCODE_DPAD_LEFT to View.FOCUS_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT to View.FOCUS_RIGHT
        )
    }

    private var controller: ActivityController<out Activity>? = null
    val activity: Activity get() = controller!!.get()

    /** Starts the activity the manifest names for the TV launcher, as the launcher does. */
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        endAppBefore(context)
        val intent = context.packageManager.getLeanbackLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        // A TV has no touch screen: views take focus as the D-pad gives it.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        // FileProvider keeps its roots in a static map; each test's app has folders of its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        controller = Robolectric.buildActivity(type, intent).setup()
        settle()
    }

    /** Closes the activity and starts it again with what the app stored: the next start. */
    fun restart() {
        controller?.pause()?.stop()?.destroy()
        start()
    }

    /** The system builds the activity again from its saved state, as after a configuration change. */
    fun recreate() {
        controller!!.recreate()
        settle()
    }

    /**
     * One step of the start command: a key name (up, down, left, right, enter, back, menu), a
     * digit, "restart", or text for the focused field ("text=..." for text that is a key name);
     * "code=<to>" enters the code the stand-in last sent to <to> (in the focused field, else on
     * the screen's keypad) and "scan=<user>" has that account's phone scan the QR code shown last.
     */
    fun press(step: String) {
        val push = PUSH.matchEntire(step)
        when {
            step == "restart" -> return restart()
            step.startsWith("code=") -> sentCode(step.removePrefix("code=")).let { code ->
                if (focused() is EditText) type(code) else code.forEach { click("$it") }
            }
            step.startsWith("scan=") -> call("POST", "scan?user=" + step.removePrefix("scan="))
            push != null -> push(push.groupValues[2], push.groupValues[1].ifEmpty { null })
            step in KEYS -> key(KEYS.getValue(step))
            step.length == 1 && step[0].isDigit() -> key(KeyEvent.KEYCODE_0 + (step[0] - '0'))
            else -> type(step.removePrefix("text="))
        }
        settle()
    }

    /**
     * The operator pushes [message] over the broker (stubs/backend/push.py): to the box with the
     * CAS serial number [device], else to every box.
     */
    fun push(message: String, device: String? = null) {
        val target = device?.let { listOf("--device", it) }.orEmpty()
        val process = ProcessBuilder(listOf("python3", "stubs/backend/push.py", "--port", System.getProperty("syveria.mqtt_port")) + target + message)
            .redirectError(ProcessBuilder.Redirect.INHERIT)
            .start()
        check(process.waitFor() == 0) { "push.py failed" }
    }

    /** Clicks the button on screen that shows [text] (else the clickable item that holds it), as Enter on it would. */
    fun click(text: String) {
        val view = roots().firstNotNullOfOrNull { find(it) { v -> v.isClickable && (v as? TextView)?.text?.toString() == text } }
            ?: roots().firstNotNullOfOrNull { find(it) { v -> (v as? TextView)?.text?.toString() == text } }
                ?.let { shown -> generateSequence(shown) { it.parent as? View }.firstOrNull { it.isClickable } }
            ?: error("nothing on screen shows \"$text\"")
        view.performClick()
        settle()
    }

    /** Types [text] into the input field with the resource name [id]. */
    fun enter(id: String, text: String) {
        val field = roots().firstNotNullOfOrNull { find(it) { v -> v is EditText && v.id != View.NO_ID && v.resources.getResourceEntryName(v.id) == id } }
            as? EditText ?: error("no field $id on screen")
        field.setText(text)
    }

    /**
     * Opens the side menu (Back) and moves with [direction] ("down" or "up") to its [nth] item
     * titled [title], as the remote does, then takes it.
     */
    fun menu(title: String, direction: String = "down", nth: Int = 0) {
        press("back")
        var seen = 0
        repeat(25) {
            if (focused()?.let { find(it) { v -> (v as? TextView)?.text?.toString() == title } } != null && seen++ == nth) return press("enter")
            press(direction)
        }
        error("no menu item $title")
    }

    /** Whether a PIN pad shows on screen. */
    fun showsPinPad(): Boolean = roots().any { root -> find(root) { it is ParentLockLayout } != null }

    private fun find(view: View, test: (View) -> Boolean): View? {
        if (!view.isShown) return null
        if (test(view)) return view
        return (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), test) } }
    }

    /**
     * The key goes to the window in front, as the device's input does; a D-pad key that nothing
     * handles moves the focus, as the view system does.
     */
    private fun key(code: Int) {
        val window = front() ?: return
        val handled = window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        val direction = DIRECTIONS[code]
        if (!handled && direction != null) {
            window.findFocus()?.focusSearch(direction)?.requestFocus(direction)
        }
        // On a device the up comes some milliseconds later, after the work the down posted has run.
        step()
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
    }

    private fun type(text: String) {
        val field = focused() as? EditText ?: error("no text field has the focus")
        field.setText(text)
        field.setSelection(text.length)
    }

    /** The window that takes the keys: the front one that can take focus. */
    private fun front(): View? = roots().lastOrNull {
        ((it.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0) and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE == 0
    }

    /** Runs the main looper in step with time until [condition] holds. */
    fun waitUntil(timeoutMs: Long = 15000, condition: () -> Boolean): Boolean {
        var waited = 0L
        while (waited < timeoutMs) {
            step()
            if (condition()) return true
            waited += 10
        }
        return false
    }

    /** Waits until no request is in flight and the screen stays the same for a while. */
    fun settle(timeoutMs: Long = 15000) {
        var last = ""
        var quiet = 0
        waitUntil(timeoutMs) {
            val dispatcher = OkHttpClientManager.okHttpClient.dispatcher
            val screen = describe()
            quiet = if (dispatcher.runningCallsCount() == 0 && screen == last) quiet + 1 else 0
            last = screen
            quiet >= 100
        }
        // Out of touch mode a window gives its first focusable view the focus when none has it.
        front()?.takeIf { it.findFocus() == null }?.restoreDefaultFocus()
    }

    private fun step() {
        Thread.sleep(10)
        runServices()
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(10))
    }

    /**
     * A new test's app ends the one before, as its process would end: the services it started
     * (in any sandbox: the JVM's properties hold the means to end them) give up the box's broker
     * connection, and the local broadcasts start afresh, with none of its receivers left.
     */
    private fun endAppBefore(app: Application) {
        if (servicesHost === app) return
        (System.getProperties()["syveria.app.end"] as? Runnable)?.run()
        val running = mutableMapOf<String, ServiceController<out Service>>().also { services = it }
        System.getProperties()["syveria.app.end"] = Runnable { running.values.forEach { runCatching { it.destroy() } } }
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        servicesHost = app
    }

    /** Runs each service the app started as the system does: created once, then given each start command. */
    private fun runServices() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            val name = intent.component!!.className
            @Suppress("UNCHECKED_CAST")
            val service = services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<out Service>, intent).create() }
            service.withIntent(intent).startCommand(0, 0)
        }
    }

    /** The windows on screen, the activity's first and dialogs above it. */
    private fun roots(): List<View> {
        val global = WindowManagerGlobal.getInstance()
        return global.viewRootNames.mapNotNull { global.getRootView(it) }.filter { it.isShown }
    }

    fun focused(): View? = roots().lastOrNull { it.hasWindowFocus() || it.findFocus() != null }?.findFocus()

    /** The destination on screen: the id name of the navigation graph's current destination. */
    fun destination(): String? {
        val id = (activity as? BaseActivity)?.navigationController()?.currentDestination?.id ?: return null
        return activity.resources.getResourceEntryName(id)
    }

    /** Every text the screen shows, in drawing order ("[text]" for an input field). */
    fun texts(): List<String> = roots().flatMap { root -> collect(root) }

    private fun collect(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val own = when {
            view is EditText -> listOf("[${view.text.ifEmpty { view.hint ?: "" }}]")
            view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
            else -> emptyList()
        }
        return own + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { collect(group.getChildAt(it)) } } ?: emptyList())
    }

    fun describe(): String {
        val focus = focused()
        val focusName = focus?.let { view ->
            val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            listOfNotNull(id, view.javaClass.simpleName, (view as? TextView)?.text?.toString()?.let { "\"$it\"" }).joinToString(" ")
        }
        return buildString {
            appendLine("screen: ${destination() ?: activity.javaClass.simpleName}")
            texts().forEach { appendLine("  $it") }
            appendLine("focus: ${focusName ?: "none"}")
        }
    }

    /** Saves what the screen shows as a PNG (needs Robolectric's native graphics). */
    fun screenshot(file: File) {
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        roots().forEach { root ->
            val at = IntArray(2).also { root.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
