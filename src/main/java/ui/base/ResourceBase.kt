/*
 * Gives subclasses string lookup through the application-wide resources held by App.app.
 */
package ui.base

import com.zalridor.androidapp.App

abstract class ResourceBase<Type> {
    private val resources = App.app.resources

    protected fun getString(resId : Int): String {
        return resources.getString(resId)
    }


}
