/*
 * Callbacks that ConfirmEmailPresenter invokes after the confirmation request succeeds or fails.
 */
package auth

import app.base.BaseView

interface ConfirmEmailView: BaseView {
    fun onEmailConfirmed()
    fun onConfirmError()
}
