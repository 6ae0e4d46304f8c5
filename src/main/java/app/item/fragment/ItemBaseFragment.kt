package app.item.fragment

import app.base.BaseFragment
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.view.item.ItemOrigin
import com.zalridor.androidapp.view.item.ItemSource
import com.zalridor.androidapp.view.item.ItemTab

abstract class ItemBaseFragment(val delegate: Delegate) : BaseFragment() {
    
    abstract fun loadData()
    
    abstract fun refreshItem()
    
    abstract fun bindItem(viewModel: ItemViewModel, item: ItemSource)
    
    abstract fun showEmpty()
    
    abstract fun createAdapter(): ItemTab
    
    abstract fun setupViews()
    
    abstract fun setupListeners()
    
    /**
     * Runs on every start, not just the first, so refreshItem must cope with being called again
     * whenever the fragment returns to view.
     */
    override fun onStart() {
        super.onStart()
        refreshItem()
    }
    
    interface Delegate {
        val contentView: ItemOrigin
        
        fun notifyChanged()
    }
}
