/*
 * Drives the whole app through Compose test nodes against the stub server. Each test clicks and
 * types as a user would, then waits for the text the next screen shows and takes a screenshot. It
 * then checks UserSession, ApiClient's token and the stored preferences. A first rule resets the
 * stored login, profile, token and cart, so no test depends on another. AppTest is given a
 * StandardTestDispatcher as its effect context.
 */
package com.garraren.zappgouser.signin

import android.app.Application
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.garraren.zappgouser.AppTest
import com.garraren.zappgouser.StubServer
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.AuthTokenStore
import com.garraren.zappgouser.data.CartStore
import com.garraren.zappgouser.data.RegisterUserRequest
import com.garraren.zappgouser.data.UserPreferences
import com.garraren.zappgouser.data.UserSession
import com.garraren.zappgouser.screenshot
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.robolectric.annotation.GraphicsMode
import java.net.URL

/** Login, verify phone by OTP, register, forgot password, logout and session restore from MainActivity. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@OptIn(ExperimentalCoroutinesApi::class)
class SignInTest : AppTest(effectContext = StandardTestDispatcher()) {
    /**
     * A getter, so the application context is fetched at each use, including inside the rule
     * before the test body runs.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** Every test starts signed out: the stored session and token of an earlier test are dropped. */
    @get:Rule(order = 0) val signedOut = TestRule { base, _ ->
        object : Statement() {
            // Order 0 runs this reset before rules with a higher order, so every test begins
            // signed out.
            override fun evaluate() {
                // runBlocking is needed because the store calls suspend. The flag, profile and
                // token are all cleared, so a recreated activity cannot restore an earlier test's
                // session.
                runBlocking { UserPreferences.setLoggedIn(app, false); UserPreferences.clearProfile(app); AuthTokenStore.clearToken(app) }
                // ApiClient's in-memory token is reset as well as the stored one.
                ApiClient.setAuthToken(null)
                // The cart is emptied so counts such as "Cart • 1 Item" start from zero.
                CartStore.clear()
                base.evaluate()
            }
        }
    }

    /**
     * Takes the first of all matches, so a text shown on more than one node does not fail the
     * lookup.
     */
    private fun node(text: String, matcher: SemanticsMatcher) = rule.onAllNodes(hasText(text) and matcher).onFirst()
    private fun click(text: String) = node(text, hasClickAction()).performClick()
    private fun type(label: String, text: String) = node(label, hasSetTextAction()).performTextInput(text)
    private fun shot(name: String) = screenshot(rule.activity, "signin-$name")
    /**
     * Reads the OTP the stub server last issued from its debug file. trim drops surrounding
     * whitespace such as a trailing newline.
     */
    private fun otp() = URL(StubServer.baseUrl + "auth/otp_debug.txt").readText().trim()
    /**
     * Builds a 10-digit phone that starts with 7 from nanoTime mod 10^9 padded to 9 digits: for
     * example, 12345 gives "7000012345". The number changes between runs.
     */
    private fun newPhone() = "7" + (System.nanoTime() % 1_000_000_000).toString().padStart(9, '0')

    /**
     * "Forgot password?" is taken as the sign that the login form is showing.
     */
    private fun openLoginFromProfile() {
        waitForMain()
        click("Profile")
        waitForText("Guest")
        click("Login")
        waitForText("Forgot password?")
    }

    private fun login(phone: String, password: String) {
        type("Phone number", phone)
        type("Password", password)
        click("Login")
    }

    /** Waits until the login's DataStore writes (run on the IO dispatcher) have landed. */
    private fun waitForStoredSession() = rule.waitUntil(10_000) {
        // Both the stored flag and the stored token must be present, so a test never proceeds on
        // the flag alone.
        runBlocking { UserPreferences.isLoggedInFlow(app).first() && AuthTokenStore.getToken(app) != null }
    }

    /**
     * ADD while logged out opens the login screen. After login the app returns home with the
     * product in the cart.
     */
    @Test
    fun loginFromALoggedOutAddReturnsHomeAndAddsTheProduct() {
        waitForMain()
        waitForText("ADD")
        click("ADD")
        waitForText("Forgot password?")
        login("9876543210", "demo1234")
        waitForText("Cart • 1 Item", substring = true)
        shot("login-back-home")
        assertTrue(UserSession.isLoggedIn)
        assertEquals("9876543210", UserSession.userPhone)
        waitForStoredSession()
        // The token ApiClient holds in memory must equal the persisted one.
        assertEquals(ApiClient.authToken, runBlocking { AuthTokenStore.getToken(app) })
    }

    @Test
    fun loginChecksPhoneAndPasswordAndShowsTheServersRefusal() {
        openLoginFromProfile()
        type("Phone number", "98765")
        click("Login")
        waitForText("Please enter valid 10-digit number")
        // Typing appends, so "43210" turns "98765" into 9876543210, which passes the length check.
        // The empty password is reported next.
        type("Phone number", "43210")
        click("Login")
        waitForText("Please enter your password")
        type("Password", "wrong-pass")
        click("Login")
        waitForText("Invalid phone number or password")
        shot("login-refused")
        // A refused login leaves neither a session nor a token.
        assertTrue(!UserSession.isLoggedIn && ApiClient.authToken == null)
    }

    @Test
    fun registerSignsInThenVerifiesThePhoneByOtp() {
        val phone = newPhone()
        openLoginFromProfile()
        click("New here? Create an account")
        waitForText("Create account")
        type("Name", "Asha Rao")
        type("Phone number", phone)
        type("Password", "asha-pass1")
        click("Register")
        waitForText("Send OTP")
        // Registration signs the user in with the phone not yet verified, which is why Send OTP is
        // offered.
        assertEquals(0, UserSession.phoneVerified)
        click("Send OTP")
        waitForText("Verify")
        shot("verify-phone-otp-sent")
        type("OTP", otp())
        click("Verify")
        waitForText("+91 $phone")
        shot("register-verified-profile")
        rule.onNode(hasText("Asha Rao")).assertExists()
        assertEquals(1, UserSession.phoneVerified)
    }

    @Test
    fun forgotPasswordResetsByOtpAndTheNewPasswordLogsIn() {
        val phone = newPhone()
        // The user is registered directly through the API, so only the reset flow goes through the
        // UI.
        assertTrue(runBlocking { ApiClient.api.registerUser(RegisterUserRequest(phone = phone, name = "Ravi", gender = "male", email = "", password = "old-pass1")) }.success)
        openLoginFromProfile()
        click("Forgot password?")
        waitForText("Send OTP")
        type("Phone number", phone)
        click("Send OTP")
        waitForText("New password")
        type("OTP", otp())
        type("New password", "new-pass2")
        click("Reset password")
        waitForText("Sign in with your phone number and password")
        login(phone, "new-pass2")
        waitForText("+91 $phone")
        shot("forgot-then-login")
    }

    @Test
    fun aRestartAfterLoginKeepsTheUserSignedIn() {
        openLoginFromProfile()
        login("9876543210", "demo1234")
        waitForText("Demo User")
        waitForStoredSession()
        val token = ApiClient.authToken
        ApiClient.setAuthToken(null) // what a new process starts with
        // recreate rebuilds the activity. The token can only return from AuthTokenStore, which
        // waitForStoredSession made sure was written.
        rule.activityRule.scenario.recreate()
        waitForMain()
        click("Profile")
        waitForText("+91 9876543210")
        shot("restart-profile")
        assertNotNull(token)
        assertEquals(token, ApiClient.authToken)
    }

    @Test
    fun logoutSignsOutAndScreensAskForLoginAgain() {
        openLoginFromProfile()
        login("9876543210", "demo1234")
        waitForText("Logout")
        node("Logout", hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        waitForText("Shop by category", substring = true)
        // The stored token disappears later than the click, so the test waits for it before
        // checking the in-memory token.
        rule.waitUntil(10_000) { runBlocking { AuthTokenStore.getToken(app) } == null }
        assertNull(ApiClient.authToken)
        // Orders, Profile and Wishlist are each checked for their signed-out prompt.
        click("Orders")
        waitForText("Please log in to see your orders")
        click("Profile")
        waitForText("Guest")
        shot("logout-profile")
        node("Wishlist", hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        waitForText("Login to see your wishlist")
    }
}
