/*
 * Lists the four bottom-navigation tabs; index is each tab's pager page.
 */
package com.zalridor.androidapp.view.navigation

enum class NavigationTab(val index: Int) {
    HOME(index = 0),
    SEARCH(index = 1),
    SALES(index = 2),
    SETTINGS(index = 3)
}
