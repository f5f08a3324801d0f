/*
 * Extension helpers for catalogue tests built on AppTest's compose rule. They sign the demo user
 * in against the stub server, tap, scroll and assert on texts, and reach a product page as a user
 * would. Each helper waits for its target with a timeout before acting on it.
 */
package com.garraren.zappgouser.catalogue

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.garraren.zappgouser.AppTest
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.CartStore
import com.garraren.zappgouser.data.LoginRequest
import com.garraren.zappgouser.data.UserSession
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue

/** Leaves the demo user signed in as a finished login does (token and session), with an empty cart. */
fun AppTest.signInDemo() {
    // Logs in directly through ApiClient on the test thread; data!! fails the test at once if the
    // stub returns no data.
    val token = runBlocking { ApiClient.api.loginUser(LoginRequest("9876543210", "demo1234")) }.data!!.token
    // Token, session and cart are set together on the UI thread, with the activity as the
    // session's context.
    rule.runOnUiThread {
        ApiClient.setAuthToken(token)
        UserSession.login(rule.activity, "Demo User", "9876543210", verified = 1)
        CartStore.clear()
    }
}

fun AppTest.tap(text: String) {
    waitForText(text)
    // onFirst lets a text that appears more than once, such as a tab label and a heading, still be
    // tapped; the first match in tree order wins.
    rule.onAllNodesWithText(text).onFirst().performClick()
    rule.waitForIdle()
}

/** Scrolls the screen's vertical lazy list until [text] is composed. */
fun AppTest.scrollTo(text: String) = rule.onNode(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
    .performScrollToNode(hasText(text))

fun AppTest.assertShown(vararg texts: String) = texts.forEach {
    // The unmerged tree finds text inside merged nodes such as buttons and tabs, and the message
    // names the missing text.
    assertTrue("not shown: $it", rule.onAllNodesWithText(it, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty())
}

/** Opens a product's page as a user does: Categories tab, search, "View details". */
fun AppTest.openProduct(query: String, name: String) {
    tap("Category")
    // The Categories screen loads first, so this waits for the search icon before clicking it.
    rule.waitUntil(15_000) { rule.onAllNodesWithContentDescription("Search").fetchSemanticsNodes().isNotEmpty() }
    rule.onAllNodesWithContentDescription("Search").onFirst().performClick()
    rule.waitUntil(15_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
    // onNode requires exactly one match, so only the search field may accept text input at this
    // point.
    rule.onNode(hasSetTextAction()).performTextInput(query)
    waitForText(name)
    tap("View details")
    // "Ratings & reviews" appears only on the product page, so it confirms the navigation
    // finished.
    waitForText("Ratings & reviews")
}
