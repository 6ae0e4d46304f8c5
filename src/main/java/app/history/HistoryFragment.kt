/*
 * Builds the history screen's list. Items come from HistoryPresenter.getItems() newest saved
 * first, are stored in items and filtered through setSearchText(query), and buildListItems() lays
 * out the rows. Before each layout, updateRateAppPosition() decides whether a rate-this-app card
 * appears and at which index, and writes that into rateAppPosition, which buildListItems() reads
 * right after. findInsertIndex() keeps newly added items in the same newest-first order by
 * dateSaved.
 */
package app.history

import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ConsumerObserver
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.BaseRecyclerItemViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.GlobalSearchFooterViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.GlobalSearchHeaderViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.RateThisAppViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchNoResultsViewModel
import com.zalridor.androidapp.model.viewModel.recycleItem.SpinningProgressViewModel
import config.AppConfig
import io.reactivex.functions.Consumer
import prefs.PrefKey
import java.util.Calendar
import java.util.Random
import kotlin.math.roundToInt

class HistoryFragment : BaseItemsFragment() {
    /**
     * Index in the built list where the rate card goes, or -1 for no card. It keeps its old value
     * when adapter or the layout manager is null.
     */
    private var rateAppPosition = -1

    companion object

    private fun updateRateAppPosition() {

        if (adapter == null) {
            return
        }

        val rateAppItemHeight = resources.getDimension(R.dimen.history_item_height).toInt()
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        layoutManager?.let {
            val firstVisible = it.findFirstVisibleItemPosition()
            val displayMetrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

            // Hides the card once the user has scrolled past two screen heights of rows. With 100
            // px rows and a 1920 px screen, firstVisible 39 gives 3900 > 3840, so no card.
            if (rateAppItemHeight * firstVisible > displayMetrics.heightPixels * 2) {
                rateAppPosition = -1
                return
            }

            // The draw is made once: the first call stores the random result under showRateApp2,
            // and later calls read the stored value back instead of drawing again.
            val showRateForUser = settings.run {
                if (contains(PrefKey.showRateApp2)) {
                    getBoolean(PrefKey.showRateApp2, true)
                } else {
                    val chance = Random().run {
                        nextDouble()
                        nextDouble() < AppConfig.rateAppChance
                    }
                    setBoolean(PrefKey.showRateApp2, chance)
                    chance
                }
            }

            // skipped more than 3 days ago, declined more than 60 days ago, no error for 7 days, an item checked within 12 hours
            val showRateThisApp = showRateForUser && AppConfig.rateAppEnabled && settings.getBoolean(PrefKey.showRateApp, true) && (Calendar.getInstance().timeInMillis - settings.getLong(PrefKey.rateAppSkipped, 0L)) > 259200000L && (Calendar.getInstance().timeInMillis - settings.getLong(PrefKey.rateAppDeclined, 0L)) > 5184000000L && (Calendar.getInstance().timeInMillis - settings.getLong(PrefKey.errorDate, 0L)) > 604800000L && (Calendar.getInstance().timeInMillis - settings.getLong(PrefKey.itemCheckDate, 0L)) < 43200000L

            if (!showRateThisApp) {
                rateAppPosition = -1
                return
            }

            // Places the card about two screen heights down: a 1920 px screen and 100 px rows give
            // round(3840 / 100) - 1 = 37.
            rateAppPosition = ((displayMetrics.heightPixels * 2).toFloat() / rateAppItemHeight).roundToInt() - 1

            // An index equal to filteredItems.size is kept, because list.add() accepts it and
            // appends the card after the last item. A card above the first visible row is dropped.
            if (rateAppPosition < firstVisible || filteredItems.size < rateAppPosition) {
                rateAppPosition = -1
            }
        }
    }

    override fun reloadItems() {
        setupRecyclerView()
    }

    override fun loadItems() {
        (presenter as HistoryPresenter).getItems().compose(ConsumerObserver()).subscribe(Consumer {
            items = it.toMutableList()
            setSearchText(query)
        })
    }

    override fun onStart() {
        super.onStart()
        updateList()
    }

    override fun setupViews() {
        component.inject(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_history
    }

    override fun buildListItems(): List<BaseRecyclerItemViewModel> {
        // Must run first, since the insertion at rateAppPosition below depends on it and it is
        // checked against filteredItems, which fills the list next.
        updateRateAppPosition()
        val list = mutableListOf<BaseRecyclerItemViewModel>()
        list.addAll(filteredItems)
        if (rateAppPosition != -1) {
            list.add(rateAppPosition, RateThisAppViewModel())
        }
        if (isLoading) {
            list.add(SpinningProgressViewModel())
        }
        // A null searchResults adds no search rows. An empty list adds one no-results row for
        // query, and a non-empty one is wrapped in a header and a footer.
        searchResults?.let { results ->
            if (results.isEmpty()) {
                list.add(SearchNoResultsViewModel(query))
            } else {
                list.add(GlobalSearchHeaderViewModel())
                list.addAll(results)
                list.add(GlobalSearchFooterViewModel())
            }
        }
        return list
    }

    /**
     * Returns the index of the first item whose dateSaved is not later than itemToAdd's, so the
     * new item goes before equal dates. For dates [30, 20, 10] and a new 25, the loop stops at 20
     * and returns 1. A null date on either side is stepped past, so a null itemToAdd.dateSaved
     * gives items.size.
     */
    override fun findInsertIndex(itemToAdd: ItemViewModel, items: List<ItemViewModel>): Int {
        var insertIndex = 0
        var found = false

        for (item in items) {
            val dateAdded = itemToAdd.dateSaved
            val currentItemDateAdded = item.dateSaved

            if (dateAdded == null || currentItemDateAdded == null || dateAdded < currentItemDateAdded) {
                insertIndex++
            } else {
                found = true
                break
            }
        }

        if (found) {
            return insertIndex
        }

        return items.size
    }
}
