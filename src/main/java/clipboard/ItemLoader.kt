/*
 * Loads an item by id from the repository and turns it into an ItemViewModel with the converter
 * inherited from BaseInteractor.
 */
package clipboard

import app.base.BaseInteractor
import app.item4.AliexpressItemRepository
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import io.reactivex.Single
import prefs.PreferenceStore

class ItemLoader(sharedPreferenceHelper: PreferenceStore, private val repository: AliexpressItemRepository) : BaseInteractor(sharedPreferenceHelper) {

    fun loadItemViewModel(id: String): Single<ItemViewModel> {
        return repository.getItem(id).map { this.getItemViewModelFrom(it) }
    }
}
