/*
 * Adds a refresh callback on top of the BaseView contract.
 */
package settings

import app.base.BaseView

interface ScreenActionsListener : BaseView {
    fun refresh()
}
