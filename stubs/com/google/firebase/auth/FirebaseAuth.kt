// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no public Maven
// registry serves: the FirebaseAuth members that ui/screens/DeleteAccountScreen.kt calls. No Firebase
// sign-in service stands behind it: the signed-in user is the app's own (UserSession), so
// currentUser is a user while UserSession is signed in (uid = the user's phone) and null otherwise.
// Its delete() deletes the account through the app's backend (see FirebaseUser.kt).
package com.google.firebase.auth

import com.garraren.zappgouser.data.UserSession

class FirebaseAuth private constructor() {

    /** The signed-in user, read from UserSession at each call; null when signed out. */
    val currentUser: FirebaseUser?
        get() = if (UserSession.isLoggedIn) AppBackendUser(UserSession.userPhone.orEmpty()) else null

    companion object {
        private val shared by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = shared
    }
}
