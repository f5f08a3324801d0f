package com.garraren.zappgouser.profile

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.garraren.zappgouser.AppTest
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.AuthTokenStore
import com.garraren.zappgouser.data.RegisterUserRequest
import com.garraren.zappgouser.data.UserPreferences
import com.garraren.zappgouser.data.UserSession
import com.garraren.zappgouser.ui.screens.onLoginClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf

/** App tests of the profile area: each starts signed out (no session or token left by an earlier test). */
abstract class ProfileAppTest : AppTest(httpOnCallingThread = false) {
    @get:Rule(order = 0) val signedOut = TestRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                val app = ApplicationProvider.getApplicationContext<Application>()
                runBlocking { UserPreferences.setLoggedIn(app, false); UserPreferences.clearProfile(app); AuthTokenStore.clearToken(app) }
                ApiClient.setAuthToken(null)
                base.evaluate()
            }
        }
    }

    /** Waits for [condition], running the main looper's posted work (Dispatchers.Main, Handler posts) meanwhile. */
    fun waitMain(condition: () -> Boolean) = rule.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    /** Clicks the first clickable node showing [text], scrolled into view. */
    fun click(text: String) = rule.onAllNodes(hasText(text) and hasClickAction()).onFirst()
        .apply { runCatching { performScrollTo() } }.performClick()

    /** Types into the first text field showing [text] (its label or placeholder). */
    fun type(text: String, input: String) =
        rule.onAllNodes(hasSetTextAction() and hasText(text)).onFirst().performScrollTo().performTextInput(input)

    /**
     * A fresh user (registered on the stub server) signed in through the login screen's own code
     * (onLoginClick), then the profile tab opened; returns the phone.
     */
    fun signInFreshUser(name: String = "Asha Rao"): String {
        val phone = "7" + (100_000_000..999_999_999).random()
        runBlocking { ApiClient.api.registerUser(RegisterUserRequest(phone, name, "other", "$phone@example.com", "pass1234")) }
        waitForMain()
        rule.runOnUiThread {
            onLoginClick(CoroutineScope(Dispatchers.Main), mutableStateOf(phone), mutableStateOf("pass1234"), mutableStateOf(null),
                mutableStateOf(null), mutableStateOf(false), rule.activity) {}
        }
        waitMain { UserSession.isLoggedIn }
        click("Profile")
        waitForText("+91 $phone")
        return phone
    }
}
