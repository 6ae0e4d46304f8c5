package statistics

import app.item4.CommonRepository
import app.migration.ItemRepository

/**
 * The statistics repository the app graph builds from the stored items (CommonRepository and ItemRepository).
 */
class StatisticsRepository(
    private val commonRepository: CommonRepository,
    private val itemRepository: ItemRepository
)
