/*
 * Declares the hooks each item fragment must supply: loading data, binding an item with an
 * optional view model, an empty state, a tab adapter, and setup and reset of views. Delegate
 * supplies the content origin and receives change notifications.
 */
package app.item.fragment

import app.base.BaseFragment
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.view.item.ItemOrigin
import com.zalridor.androidapp.view.item.ItemSource
import com.zalridor.androidapp.view.item.ItemTab

abstract class ItemBaseFragment(val delegate: Delegate) : BaseFragment() {
    
    abstract fun loadData()
    
    abstract fun bindItem(viewModel: ItemViewModel?, item: ItemSource)
    
    abstract fun showEmpty()
    
    abstract fun createAdapter(): ItemTab?
    
    abstract override fun setupViews()
    
    abstract fun setupViews2()
    
    abstract fun resetViews()
    
    interface Delegate {
        val contentView: ItemOrigin
        
        fun notifyChanged()
    }
}
