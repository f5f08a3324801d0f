package com.garraren.zappgouser

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Not a test: the README's start command (scripts/start.sh) runs this to start MainActivity the way
 * the app runs here, against the stub server, saving a screenshot of each screen from splash to the
 * main screen and printing each screen's texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppStart {
    companion object {
        @JvmStatic @BeforeClass fun server() = StubServer.start()
    }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private fun show(name: String) {
        rule.waitForIdle()
        println("== $name: ${screenshot(rule.activity, name).absolutePath}")
        println(rule.onRoot(useUnmergedTree = true).printToString().lines()
            .filter { "Text = " in it || "ContentDescription = " in it }.joinToString("\n") { it.trim() })
    }

    @Test
    fun start() {
        rule.mainClock.autoAdvance = false
        show("1-splash")
        rule.mainClock.advanceTimeBy(2_000)
        show("2-location-permission")
        rule.mainClock.autoAdvance = true
        rule.grantLocationLikeTheDialog()
        rule.waitUntil(20_000) { rule.onAllNodesWithText("Home").fetchSemanticsNodes().isNotEmpty() }
        Thread.sleep(3_000)
        show("3-main")
    }
}
