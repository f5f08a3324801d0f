/*
 * Runs the Pro booking screen inside the full app against the stub server, with PlacesGeocoder
 * answering searches for its two place names. Each test signs in by writing the token and session
 * directly, opens the Pro tab, and picks both trip ends through the address picker. It then checks
 * the fares, the booking outcome, the refusals or the tracking screen. Expected distances and
 * fares are recomputed from the same coordinates with Location.distanceBetween and the stub's slab
 * rates, so they match what the screen computes.
 */
package com.garraren.zappgouser.pro

import android.location.Location
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.garraren.zappgouser.AppTest
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.AuthTokenStore
import com.garraren.zappgouser.data.LoginRequest
import com.garraren.zappgouser.data.UserSession
import com.garraren.zappgouser.StubServer
import com.garraren.zappgouser.screenshot
import androidx.compose.ui.semantics.SemanticsProperties
import java.net.URL
import com.garraren.zappgouser.util.MoneyFormat
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** The Pro tab from MainActivity against the stub server, the places played by [PlacesGeocoder]. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PlacesGeocoder::class])
class ProBookingTest : AppTest() {
    /**
     * Tries to scroll the node into view; runCatching ignores the failure when the node has no
     * scrollable parent. Requiring a click action keeps plain labels with the same text from
     * matching.
     */
    private fun click(text: String, substring: Boolean = false) =
        rule.onNode(hasText(text, substring) and hasClickAction()).apply { runCatching { performScrollTo() } }.performClick()

    /**
     * Signs the demo user in the way the login step ends (token and session saved; SignInTest tests
     * sign-in itself), then opens the Pro tab.
     */
    private fun openProSignedIn() {
        waitForMain()
        // The token goes into ApiClient for calls and into AuthTokenStore and UserSession so the
        // screens treat the user as signed in; all of this is done before the Pro tab is opened.
        runBlocking {
            val data = ApiClient.api.loginUser(LoginRequest("9876543210", "demo1234")).data!!
            ApiClient.setAuthToken(data.token)
            AuthTokenStore.setToken(rule.activity, data.token)
            UserSession.login(rule.activity, name = data.user.name, phone = data.user.phone, verified = 1)
        }
        rule.onNodeWithText("Pro").performClick()
        waitForText("Send a package")
    }

    /** Picks a trip end on the address picker: a [place] found by search, or the picker's own point. */
    private fun pick(end: String, place: String?) {
        click("$end location")
        waitForText("Confirm ${end.lowercase()}")
        if (place != null) {
            // Typing a name starts the picker's search; the geocoder's address line "<place>,
            // Bengaluru" is then chosen from the results.
            rule.onNode(hasSetTextAction()).performTextInput(place)
            waitForText("$place, Bengaluru")
            rule.onNodeWithText("$place, Bengaluru").performClick()
        }
        // With no search, the picker names its own point "Unknown address", because the geocoder
        // has no address for anywhere other than its two places.
        waitForText(if (place != null) "$place, Bengaluru" else "Unknown address")
        // The confirm button may not be clickable at once, so the click is retried for up to 5 s.
        rule.waitUntil(5_000) { runCatching { click("Confirm ${end.lowercase()}") }.isSuccess }
        waitForText("Send a package")
    }

    /**
     * Returns the straight-line distance in km between two of the geocoder's places;
     * distanceBetween writes metres into results[0]. MG Road to Indiranagar comes to about 3.9 km,
     * which falls inside the stub's 1..5 km slab.
     */
    private fun km(a: String, b: String): Double {
        val (p, q) = PlacesGeocoder.places.getValue(a) to PlacesGeocoder.places.getValue(b)
        return FloatArray(1).also { Location.distanceBetween(p.first, p.second, q.first, q.second, it) }[0] / 1000.0
    }

    @Test
    fun pickupAndDropArePricedWithTheServerSlabs() {
        openProSignedIn()
        pick("Pickup", "MG Road")
        pick("Drop", "Indiranagar")
        val d = km("MG Road", "Indiranagar")
        // Locale.ENGLISH fixes the decimal point so the text matches the screen, e.g. "3.9 km".
        waitForText(String.format(Locale.ENGLISH, "%.1f km", d), substring = true)
        // The stub's slabs up to 5 km: fast 15, pro 12 a km (the built-in ones are 13 and 10).
        rule.onNodeWithText(MoneyFormat.rupees(d * 15)).assertExists()
        rule.onNodeWithText(MoneyFormat.rupees(d * 12)).assertExists()
        // The Book button carries the Fast fare, so Fast is the service chosen when the screen
        // opens.
        rule.onNodeWithText("Book Fast  ·  ${MoneyFormat.rupees(d * 15)}").assertExists()
        screenshot(rule.activity, "pro-1-priced")
    }

    @Test
    fun scheduledTripIsBookedThenTracked() {
        openProSignedIn()
        pick("Pickup", "MG Road")
        pick("Drop", "Indiranagar")
        click("Parcel")
        rule.onNode(hasText("Item description") and hasSetTextAction()).performTextInput("Two books")
        click("Picked up in the slot you choose")
        // Takes the second node containing " - " as a slot label and keeps its text, both for
        // clicking and for checking the stored description.
        val slot = rule.onAllNodesWithText(" - ", substring = true)[1].fetchSemanticsNode()
            .config[SemanticsProperties.Text].first().text
        click(slot)
        // Booking Pro after choosing a slot is priced at the Pro rate of 12 per km.
        click("Book Pro  ·  ${MoneyFormat.rupees(km("MG Road", "Indiranagar") * 12)}")
        waitForText("Trip booked")
        waitForText("Partner:", substring = true)
        // Keeps the partner name from the success screen so the tracking screen can be checked for
        // the same partner.
        val partner = rule.onAllNodesWithText("Partner:", substring = true)[0].fetchSemanticsNode()
            .config[SemanticsProperties.Text].first().text.removePrefix("Partner: ")
        screenshot(rule.activity, "pro-2-success")
        // Takes the first order as the one just booked.
        val id = runBlocking { ApiClient.api.getOrders() }.data!!.orders.first().id
        val detail = URL("${StubServer.baseUrl}orders/detail.php?order_id=$id").openConnection()
            .apply { setRequestProperty("Authorization", "Bearer ${ApiClient.authToken}") }.getInputStream().reader().readText()
        // The server stores the description as service, item and slot tags followed by the typed
        // text; with no payment chosen it is cash on delivery.
        assertTrue(detail, detail.contains("\"item_desc\":\"[Pro][Parcel] [Slot: $slot] Two books\""))
        assertTrue(detail, detail.contains("\"payment_method\":\"cod\""))
        click("Track trip")
        waitForText("Track trip")
        waitForText("Indiranagar, Bengaluru")
        rule.onNodeWithText("Assigned").assertExists()
        rule.onNodeWithText(partner).assertExists()
        rule.onNodeWithText("Parcel · Two books").assertExists()
        screenshot(rule.activity, "pro-3-tracking")
        rule.onNodeWithContentDescription("Back").performClick()
        waitForText("Book another trip")
    }

    @Test
    fun bookingNeedsBothEndsAndARefusalKeepsTheForm() {
        openProSignedIn()
        pick("Pickup", "MG Road")
        // With only the pickup set, the fare reads ₹0 and booking is refused with a toast.
        click("Book Fast  ·  ₹0")
        assertEquals("Choose the pickup and drop locations", ShadowToast.getTextOfLatestToast())
        pick("Drop", "Indiranagar")
        click("Wallet")
        click("Book Fast", substring = true)
        // Paying from the wallet is refused by the server; the toast can take up to 10 s to
        // appear.
        rule.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == "Insufficient wallet balance" }
        // After the refusal the form is still shown and no booking went through.
        rule.onNodeWithText("Book Fast", substring = true).assertExists()
        rule.onNodeWithText("Trip booked").assertDoesNotExist()
    }

    @Test
    fun leavingDuringThePartnerSearchReportsNoError() {
        openProSignedIn()
        pick("Pickup", null)
        pick("Drop", "MG Road")
        // Clears earlier toasts so that only one raised after leaving would count.
        ShadowToast.reset()
        click("Book Fast", substring = true)
        waitForText("Finding a partner…")
        // Leaves for Home while the partner search is running; no toast may follow, so ending the
        // search early is not reported as an error.
        rule.onNode(hasText("Home") and hasClickAction()).performClick()
        waitForText("Shop by category")
        assertEquals(null, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tripWithNoPartnerInTimeStillSucceeds() {
        openProSignedIn()
        // The picker's own point (no location fix here) lies far from every partner.
        pick("Pickup", null)
        pick("Drop", "MG Road")
        click("Book Fast", substring = true)
        // The wait is longer because the result shows only after the partner search has run out
        // its time.
        waitForText("Trip booked", timeoutMs = 30_000)
        rule.onNodeWithText("We are still finding a partner for you").assertExists()
        click("Track trip")
        waitForText("Finding a partner…")
        // With no partner assigned, tracking stays at the "Placed" status.
        rule.onNodeWithText("Placed").assertExists()
    }
}
