package com.garraren.zappgouser

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasSetTextAction
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.CartStore
import com.garraren.zappgouser.data.LoginRequest
import com.garraren.zappgouser.data.UserSession
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class CatalogueSmokeTmp {
    companion object { @JvmStatic @BeforeClass fun server() = StubServer.start() }
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private fun show(name: String) {
        rule.waitForIdle(); Thread.sleep(1500); rule.waitForIdle()
        println("== $name: ${screenshot(rule.activity, "cat-$name").absolutePath}")
        println(rule.onRoot(useUnmergedTree = true).printToString().lines()
            .filter { "Text = " in it || "ContentDescription = " in it }.joinToString(" | ") { it.trim().trimStart('|', ' ') })
    }
    private fun waitText(t: String) = rule.waitUntil(15_000) { rule.onAllNodesWithText(t).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun walk() {
        rule.grantLocationLikeTheDialog()
        waitText("Shop by category")
        val resp = runBlocking { ApiClient.api.loginUser(LoginRequest("9876543210", "demo1234")) }
        ApiClient.setAuthToken(resp.data!!.token)
        rule.runOnUiThread { UserSession.login(rule.activity, "Demo", "9876543210") }
        rule.onAllNodesWithText("Fruits & Vegetables").onFirst().performClick()
        waitText("Apple Shimla")
        show("1-category")
        rule.onAllNodesWithText("ADD").onFirst().performClick()
        show("2-after-add")
        // Apple has variants: second ADD
        rule.onAllNodesWithText("ADD").onFirst().performClick()
        show("3-variant")
        if (rule.onAllNodesWithText("Add").fetchSemanticsNodes().isNotEmpty()) { rule.onAllNodesWithText("Add").onFirst().performClick(); show("3b-variant-added") }
        println("cart lines=" + CartStore.lines().map { it.product.name + " x" + it.quantity + " v=" + it.variant?.id })
        rule.onAllNodesWithText("Tomato Hybrid").onFirst().performClick()
        show("4-quickview")
        rule.onAllNodesWithText("View Details").onFirst().performClick()
        waitText("Ratings & reviews")
        show("5-details")
        rule.onAllNodesWithContentDescription("Add to wishlist").onFirst().performClick()
        show("6-wishlisted")
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        show("7-back")
    }
}
