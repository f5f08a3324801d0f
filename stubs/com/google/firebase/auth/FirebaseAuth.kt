// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no public Maven
// registry serves: the FirebaseAuth members that ui/screens/DeleteAccountScreen.kt calls. No sign-in
// service stands behind it and nothing in the app signs in to Firebase, so currentUser stays null.
package com.google.firebase.auth

class FirebaseAuth private constructor() {

    /** The signed-in Firebase user; null, since no Firebase sign-in exists in this build. */
    val currentUser: FirebaseUser? = null

    companion object {
        private val shared by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = shared
    }
}
