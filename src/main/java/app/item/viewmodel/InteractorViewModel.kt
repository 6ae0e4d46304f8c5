/*
 * Exposes a LocalDataWrapper to the UI: load clears its cache, and count reads the cached count on
 * each access.
 */
package app.item.viewmodel

import androidx.lifecycle.ViewModel
import app.storage.LocalDataWrapper

class InteractorViewModel(private val interactor: LocalDataWrapper) : ViewModel() {
    fun load() = interactor.clearCache()
    val count: Int get() = interactor.cachedCount
}
