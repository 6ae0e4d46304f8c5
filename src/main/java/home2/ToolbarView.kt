/*
 * Toolbar queries and actions implemented by HomeFragment over its search view.
 */
package home2

interface ToolbarView {

    fun isFavoritesOpened() : Boolean

    fun showUpdating()

    fun hideUpdating()

    fun collapseSearch()

    fun isSearchOpen() : Boolean
}
