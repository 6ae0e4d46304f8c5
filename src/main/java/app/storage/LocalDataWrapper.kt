package app.storage

import app.migration.ItemRepository

/**
 * Exposes the repository's history count as cachedCount and forwards cache clearing to
 * clearAliItems.
 */
class LocalDataWrapper(
    private val localDataSource: ItemRepository
) {
    
    val cachedCount: Int
        get() = localDataSource.getHistoryCount()
    
    fun clearCache() {
        localDataSource.clearAliItems()
    }
}
