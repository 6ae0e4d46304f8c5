/*
 * Callbacks that HomePresenter uses to swap home content and toggle progress.
 */
package home

import app.base.BaseView

interface HomeView : BaseView {

    fun showContent()

    fun showUpdating()

    fun hideUpdating()
}
