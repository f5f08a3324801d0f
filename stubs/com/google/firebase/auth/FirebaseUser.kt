// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no public Maven
// registry serves: the FirebaseUser members that ui/screens/DeleteAccountScreen.kt calls. Abstract
// as in the real library; the instance FirebaseAuth.currentUser hands out is the app's signed-in user,
// whose delete() deletes the account through the app's backend (ApiClient.api.deleteAccount).
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.DeleteAccountRequest
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.HttpException

abstract class FirebaseUser {
    /** The user's id. */
    abstract val uid: String

    /** Deletes the account; the Task fails when the deletion does. */
    abstract fun delete(): Task<Void>
}

/**
 * The app's signed-in user. [delete] asks the backend to delete the account; a refusal fails the
 * Task with the server's message (from the answer, or from an HTTP error's body). The Task completes
 * on the main thread, as the library's Tasks report.
 */
internal class AppBackendUser(override val uid: String) : FirebaseUser() {
    override fun delete(): Task<Void> {
        val source = TaskCompletionSource<Void>()
        CoroutineScope(Dispatchers.IO).launch {
            val failure = try {
                val resp = ApiClient.api.deleteAccount(DeleteAccountRequest())
                if (resp.success) null else resp.message ?: "Could not delete account."
            } catch (e: Exception) {
                val body = (e as? HttpException)?.response()?.errorBody()?.string()
                val message = body?.let { runCatching { JSONObject(it).optString("message") }.getOrNull() }
                message?.takeIf { it.isNotBlank() } ?: e.message ?: "Could not delete account."
            }
            Handler(Looper.getMainLooper()).post {
                if (failure == null) source.setResult(null) else source.setException(Exception(failure))
            }
        }
        return source.task
    }
}
