/*
 * A zero-argument callback that opens the review dialog by setting the shared flag to true.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowReviewDialogAction(val showReviewDialog: MutableState<Boolean>) :
    Function0<Unit> {
    override operator fun invoke() {
        showReviewDialog.value = true
    }
}
