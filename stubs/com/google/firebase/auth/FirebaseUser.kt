// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no public Maven
// registry serves: the FirebaseUser members that ui/screens/DeleteAccountScreen.kt calls. Abstract
// as in the real library; this build creates no instance (FirebaseAuth.currentUser is null).
package com.google.firebase.auth

import com.google.android.gms.tasks.Task

abstract class FirebaseUser {
    /** The user's Firebase id. */
    abstract val uid: String

    /** Deletes the Firebase account; the Task fails when the deletion does. */
    abstract fun delete(): Task<Void>
}
