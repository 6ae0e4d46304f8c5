/*
 * Lets a screen show and hide a progress state in its toolbar.
 */
package app.home.introduction

interface ToolbarProgressView {
    fun showProgress()
    fun hideProgress()
}
