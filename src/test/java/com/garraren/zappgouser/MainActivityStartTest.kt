/*
 * Extends AppTest with grantLocation false, so no permission is granted in advance and the splash
 * must lead to the location prompt.
 */
package com.garraren.zappgouser

import android.Manifest
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Splash, the location request when it is missing, then the main screen's bottom bar. */
class MainActivityStartTest : AppTest(grantLocation = false) {
    @Test
    fun startAsksForLocationThenShowsTheBottomBar() {
        waitForText("Allow location access")
        rule.onNodeWithText("Allow location").performClick()
        // Robolectric records the request instead of showing a dialog, which proves the button
        // really asked for fine location.
        val asked = shadowOf(rule.activity).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        // A recorded request grants nothing by itself, so the grant and its result are delivered
        // by hand.
        rule.grantLocationLikeTheDialog()
        waitForMain()
        listOf("Home", "Pro", "Category", "Orders", "Profile").forEach {
            rule.onNodeWithText(it, useUnmergedTree = true).assertIsDisplayed()
        }
    }
}
