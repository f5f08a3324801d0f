/*
 * Hosts the ZappGoApp composable in a plain ComponentActivity, starting at the "splash" route, to
 * walk its navigation graph against the stub server. The stub starts once for the class. The
 * single test signs in by writing the token and session before any content exists, then visits
 * each tab and profile entry, logs out, and resets a password. The helpers wait up to 15 s for
 * text, pick text fields by label, and use the activity's back dispatcher to return to the
 * profile.
 */
package com.garraren.zappgouser.pro

import android.Manifest
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.garraren.zappgouser.StubServer
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.AuthTokenStore
import com.garraren.zappgouser.data.LoginRequest
import com.garraren.zappgouser.data.UserSession
import com.garraren.zappgouser.runHttpOnCallingThread
import com.garraren.zappgouser.screenshot
import com.garraren.zappgouser.ui.navigation.ZappGoApp
import com.garraren.zappgouser.ui.theme.ZappGoTheme
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.URL

/** The ZappGoApp() root with its own graph, against the stub server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ZappGoAppTest {
    companion object {
        @JvmStatic @BeforeClass fun server() = StubServer.start()
    }

    /**
     * A bare ComponentActivity means the only UI present is what ZappGoApp composes.
     */
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    private fun waitFor(text: String) =
        rule.waitUntil(15_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Takes the first editable node with that label, so a label repeated elsewhere is not clicked
     * by mistake.
     */
    private fun field(label: String) = rule.onAllNodes(hasText(label) and hasSetTextAction()).onFirst()

    private fun tab(name: String, shows: String) {
        rule.onNode(hasText(name) and hasClickAction()).performClick()
        waitFor(shows)
    }

    /** Opens a profile entry, waits for its screen, and goes back to the profile. */
    private fun inner(entry: String, shows: String) {
        rule.onNode(hasText(entry) and hasClickAction()).performScrollTo().performClick()
        waitFor(shows)
        rule.activity.onBackPressedDispatcher.onBackPressed()
        // The user's name, "Demo User", marks that the profile is showing again.
        waitFor("Demo User")
    }

    @Test
    fun splashTabsInnerRoutesAndLogout() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Grants both location permissions up front, so the app sees them as already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        runBlocking {
            val data = ApiClient.api.loginUser(LoginRequest("9876543210", "demo1234")).data!!
            ApiClient.setAuthToken(data.token)
            AuthTokenStore.setToken(app, data.token)
            UserSession.login(app, name = data.user.name, phone = data.user.phone, verified = 1)
        }
        // Stops the test clock so the splash stays on screen long enough to be checked.
        rule.mainClock.autoAdvance = false
        rule.setContent { ZappGoTheme { ZappGoApp("splash") } }
        waitFor("Groceries in minutes")
        // Moves frame time forward by 2 s so the splash can give way to the home screen, then lets
        // the clock run freely again.
        rule.mainClock.advanceTimeBy(2_000)
        rule.mainClock.autoAdvance = true
        // The "Category" tab label shows that the main shell with its tabs has appeared.
        waitFor("Category")
        screenshot(rule.activity, "zga-1-home")
        tab("Pro", "Send a package")
        tab("Orders", "My Orders")
        tab("Category", "Categories")
        rule.onNodeWithContentDescription("Search").performClick()
        waitFor("Search products")
        rule.onNodeWithContentDescription("Back").performClick()
        waitFor("Categories")
        tab("Profile", "Demo User")
        rule.onNode(hasText("Wishlist") and hasClickAction()).performScrollTo().performClick()
        waitFor("My Wishlist")
        rule.activity.onBackPressedDispatcher.onBackPressed()
        waitFor("Demo User")
        rule.onNode(hasText("Add Money") and hasClickAction()).performClick()
        waitFor("Wallet history")
        rule.activity.onBackPressedDispatcher.onBackPressed()
        waitFor("Demo User")
        inner("Notifications", "No notifications yet")
        inner("Privacy Policy", "What we collect")
        // The profile's ZappGo Pro entry opens the same Pro screen as the tab does.
        inner("ZappGo Pro", "Send a package")
        screenshot(rule.activity, "zga-2-profile")
        rule.onNode(hasText("Logout") and hasClickAction()).performScrollTo().performClick()
        waitFor("Sign in with your phone number and password")
        screenshot(rule.activity, "zga-3-login")
        // Logout must clear all three stores: the in-memory token, the session and the saved
        // token.
        assertNull(ApiClient.authToken)
        assertFalse(UserSession.isLoggedIn)
        assertNull(runBlocking { AuthTokenStore.getToken(app) })

        // A password reset returns to the one login screen: Back from it leaves the app.
        runHttpOnCallingThread() // the reset's toast and navigation run on the main thread, as on a device
        rule.onNode(hasText("Forgot password?") and hasClickAction()).performClick()
        waitFor("Send OTP")
        field("Phone number").performTextInput("9876543210")
        rule.onNode(hasText("Send OTP") and hasClickAction()).performClick()
        waitFor("New password")
        // Reads the OTP the stub writes to its debug file; trim drops the trailing newline.
        field("OTP").performTextInput(URL(StubServer.baseUrl + "auth/otp_debug.txt").readText().trim())
        field("New password").performTextInput("demo1234")
        rule.onNode(hasText("Reset password") and hasClickAction()).performClick()
        waitFor("Sign in with your phone number and password")
        // The reset returns to the existing login screen instead of stacking a second one, so a
        // single Back finishes the activity.
        rule.activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(rule.activity.isFinishing)
    }
}
