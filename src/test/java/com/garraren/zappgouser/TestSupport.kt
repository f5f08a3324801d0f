package com.garraren.zappgouser

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.garraren.zappgouser.data.ApiClient
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.TimeUnit
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Test harness: one stub API server (stubs/server.js) per test JVM on a free loopback port, with
 * the app's base URL pointed at it before the first request.
 */
object StubServer {
    /** Gateway secret given to the server, so a test can play the payment gateway's part. */
    const val GATEWAY_SECRET = "test-gateway-secret"
    lateinit var baseUrl: String
        private set

    @Synchronized
    fun start() {
        if (::baseUrl.isInitialized) return
        val port = ServerSocket(0).use { it.localPort }
        val pb = ProcessBuilder("node", "stubs/server.js", "--port", "$port")
            .redirectErrorStream(true).redirectOutput(File("target/stub-server.log"))
        pb.environment()["ZAPPGO_GATEWAY_SECRET"] = GATEWAY_SECRET
        pb.environment()["ZAPPGO_ORDER_STEP_SECONDS"] = "2"
        val process = pb.start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val deadline = System.currentTimeMillis() + 15_000
        while (true) {
            try { Socket("127.0.0.1", port).close(); break } catch (e: Exception) {
                check(System.currentTimeMillis() < deadline) { "stub server did not start" }
                Thread.sleep(100)
            }
        }
        baseUrl = "http://127.0.0.1:$port/api/"
        System.setProperty("zappgo.api.baseUrl", baseUrl)
    }
}

/** Grants location the way the system dialog would: grant, deliver the result, pause and resume. */
fun AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>.grantLocationLikeTheDialog() {
    val perms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(*perms)
    runOnUiThread { activity.onRequestPermissionsResult(0, perms, IntArray(perms.size)) }
    activityRule.scenario.moveToState(Lifecycle.State.STARTED)
    activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
    waitForIdle()
}

/** Draws the activity's window into target/screenshots/NAME.png (needs @GraphicsMode(NATIVE)). */
fun screenshot(activity: Activity, name: String): File {
    shadowOf(Looper.getMainLooper()).idle()
    val view = activity.window.decorView
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    val file = File("target/screenshots/$name.png").apply { parentFile?.mkdirs() }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

/**
 * Base of the app tests: MainActivity started by the compose rule against the stub server, with
 * location already granted unless [grantLocation] is false. [effectContext] goes to the rule: the
 * default runs the app's coroutines unconfined, so code after a DataStore call runs on that call's
 * thread; a StandardTestDispatcher resumes them on the main thread, as on a device. With
 * [httpOnCallingThread] (the default) the app's HTTP calls run on the thread that makes them, so a
 * screen's code after a request stays on the main thread too.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
abstract class AppTest(
    private val grantLocation: Boolean = true,
    effectContext: CoroutineContext = EmptyCoroutineContext,
    private val httpOnCallingThread: Boolean = true
) {
    companion object {
        @JvmStatic @BeforeClass fun server() = StubServer.start()
    }

    @get:Rule(order = 0) val location = TestRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                if (grantLocation) shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
                    .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                if (httpOnCallingThread) runHttpOnCallingThread()
                try { base.evaluate() } finally { restoreHttpThreads() }
            }
        }
    }

    @OptIn(ExperimentalTestApi::class)
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>(effectContext)

    fun waitForText(text: String, timeoutMs: Long = 15_000, substring: Boolean = false) =
        rule.waitUntil(timeoutMs) { rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    /** Waits for the main screen's bottom bar. */
    fun waitForMain() = waitForText("Category")
}

/** Runs each HTTP call on the thread that makes it. */
private object OnCallingThread : AbstractExecutorService() {
    override fun execute(command: Runnable) = command.run()
    override fun shutdown() = Unit
    override fun shutdownNow() = mutableListOf<Runnable>()
    override fun isShutdown() = false
    override fun isTerminated() = false
    override fun awaitTermination(timeout: Long, unit: TimeUnit) = true
}

private val httpExecutor = Dispatcher::class.java.getDeclaredField("executorServiceOrNull").apply { isAccessible = true }
private val httpDispatcher get() = ((ApiClient::class.java.getDeclaredField("httpClient\$delegate")
    .apply { isAccessible = true }.get(null) as Lazy<*>).value as OkHttpClient).dispatcher
private var savedExecutor: Any? = null

/**
 * On a device Retrofit resumes the app's coroutines on the main thread; under Robolectric on OkHttp's
 * threads, where a screen's toast, dialog or navigation fails. Running the calls on the calling
 * (main) thread keeps the screens' own code on the main thread, as on a device. Undone by [restoreHttpThreads].
 */
fun runHttpOnCallingThread() {
    if (httpExecutor.get(httpDispatcher) === OnCallingThread) return
    savedExecutor = httpExecutor.get(httpDispatcher)
    httpExecutor.set(httpDispatcher, OnCallingThread)
}

fun restoreHttpThreads() {
    if (httpExecutor.get(httpDispatcher) === OnCallingThread) httpExecutor.set(httpDispatcher, savedExecutor)
}
