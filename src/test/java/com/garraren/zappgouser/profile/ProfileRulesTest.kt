/*
 * Checks the profile rules under Robolectric with the real application context. The address tests
 * call validateAddressForm and SaveAddressClick directly and read each refusal from ShadowToast's
 * latest toast. The store tests write through WalletStore, UserPreferences and AuthTokenStore,
 * then read the values back. Each test depends on the order of its own calls, because every read
 * checks what the previous write left.
 */
package com.garraren.zappgouser.profile

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.garraren.zappgouser.data.AuthTokenStore
import com.garraren.zappgouser.data.UserPreferences
import com.garraren.zappgouser.data.WalletStore
import com.garraren.zappgouser.ui.screens.SaveAddressClick
import com.garraren.zappgouser.ui.screens.validateAddressForm
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The rules under the profile jobs: address form checks and line, wallet, preferences and token persistence. */
@RunWith(RobolectricTestRunner::class)
class ProfileRulesTest {
    /**
     * The same Application is passed to every call, so a value one step stores is read back from
     * the same storage in the next.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Arguments go in the order name, phone, house, pincode, city, state (f[0]..f[5]). Row four
     * shows that the order of checks differs from the order of arguments: pincode "56" is invalid,
     * yet the empty state is named first.
     */
    @Test
    fun addressFormChecksNameThenPhoneHouseStatePincodeCity() {
        // Each row fixes one more field; the message names the first field still failing.
        val rows = listOf(
            listOf("", "123", "", "", "", "") to "Enter name",
            listOf("Asha", "123456789", "", "", "", "") to "Enter valid phone",
            listOf("Asha", "9876543210", " ", "", "", "") to "Enter house no. or building name",
            listOf("Asha", "9876543210", "12", "56", "", "") to "Enter state",
            listOf("Asha", "9876543210", "12", "56001", "", "Kerala") to "Enter valid pincode",
            listOf("Asha", "9876543210", "12", "682001", "", "Kerala") to "Enter city"
        )
        // The toast is asserted after each call, because getTextOfLatestToast only shows the last
        // toast and the next row would replace it.
        for ((f, message) in rows) {
            assertFalse(validateAddressForm(f[0], f[1], f[2], f[3], f[4], f[5], app))
            assertEquals(message, ShadowToast.getTextOfLatestToast())
        }
        assertTrue(validateAddressForm("Asha", "9876543210", "12", "682001", "Kochi", "Kerala", app))
    }

    /**
     * Returns the address line and coordinates that the save callback receives, or null when the
     * callback is never called. Phone, pincode, city and state are fixed here.
     */
    private fun saveLine(house: String, building: String, geocoded: String): Pair<String, LatLng>? {
        var sent: Pair<String, LatLng>? = null
        val s = { v: String -> mutableStateOf(v) }
        val camera = CameraPositionState(CameraPosition.fromLatLngZoom(LatLng(12.97, 77.59), 17f))
        // The trailing () runs the click handler that SaveAddressClick returns. Of the callback's
        // arguments, only the line (third) and the last two, lat and lng, are kept.
        SaveAddressClick(app, camera, { _, _, line, _, _, _, _, _, lat, lng -> sent = line to LatLng(lat, lng) },
            s(house), s(building), s("Asha"), s("9876543210"), s("560001"), s("Bengaluru"), s("Karnataka"),
            s(geocoded), s(""), s("home"))()
        return sent
    }

    @Test
    fun saveAddressClickJoinsHouseBuildingAndTheGeocodedLineOnce() {
        // House " 12 " is trimmed to "12". Building and geocoded line then follow, joined by ", ",
        // and the coordinates come from the camera target.
        assertEquals("12, Park View, MG Road, Bengaluru" to LatLng(12.97, 77.59), saveLine(" 12 ", "Park View", "MG Road, Bengaluru"))
        // The geocoded line is left out when it already holds the house number.
        assertEquals("12", saveLine("12", "", "12 MG Road")?.first)
        // A blank house number takes the building, which is then not repeated.
        assertEquals("Park View", saveLine("", " Park View ", "")?.first)
        // With house and building both blank, the save is refused before the callback runs and a
        // toast is shown instead.
        assertNull(saveLine("", "", "MG Road"))
        assertEquals("Enter house no. or building name", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun walletStoreAddsOnlyPositiveAmountsAndKeepsTheBalance() {
        // set stores the balance outright. The two add calls with 0.0 and -10.0 change nothing, so
        // the result is 40 + 60.5 = 100.5.
        WalletStore.set(app, 40.0)
        WalletStore.add(app, 60.5)
        WalletStore.add(app, 0.0)
        WalletStore.add(app, -10.0)
        assertEquals(100.5, WalletStore.balance, 0.001)
        WalletStore.set(app, 0.0)
        WalletStore.load(app)
        assertEquals(0.0, WalletStore.balance, 0.001)
        WalletStore.set(app, 250.25)
        // also runs add after set, so load reads back a 250.25 that add wrote.
        WalletStore.set(app, 0.0).also { WalletStore.add(app, 250.25) }
        WalletStore.load(app)
        assertEquals(250.25, WalletStore.balance, 0.001)
    }

    @Test
    fun userPreferencesMergeTheProfileAndClearKeepsTheLoginFlag() = runBlocking {
        UserPreferences.setLoggedIn(app, true)
        UserPreferences.setUserProfile(app, "Asha", "9876543210", "a@example.com", 1)
        // The null name and email keep the stored values while the phone is replaced. The verified
        // flag, not passed here, reads 0 afterwards, not the earlier 1.
        UserPreferences.setUserProfile(app, null, "9123456780", null)
        assertEquals("Asha", UserPreferences.userNameFlow(app).first())
        assertEquals("9123456780", UserPreferences.userPhoneFlow(app).first())
        assertEquals(0, UserPreferences.phoneVerifiedFlow(app).first())
        // clearProfile drops the profile but keeps the login flag set at the start.
        UserPreferences.clearProfile(app)
        assertNull(UserPreferences.userNameFlow(app).first())
        assertTrue(UserPreferences.isLoggedInFlow(app).first())
    }

    @Test
    fun authTokenStoreKeepsReplacesAndClearsTheToken() = runBlocking {
        AuthTokenStore.setToken(app, "t1")
        AuthTokenStore.setToken(app, "t2")
        assertEquals("t2", AuthTokenStore.getToken(app))
        // The flow's first value matches the direct read, so both report the latest write.
        assertEquals("t2", AuthTokenStore.getTokenFlow(app).first())
        // Setting null leaves no token, the same result clearToken gives below.
        AuthTokenStore.setToken(app, null)
        assertNull(AuthTokenStore.getToken(app))
        AuthTokenStore.setToken(app, "t3")
        AuthTokenStore.clearToken(app)
        assertNull(AuthTokenStore.getToken(app))
    }
}
