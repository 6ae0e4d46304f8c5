/*
 * Supplies ViewPager pages by reusing holders instead of inflating a view per page.
 * instantiateItem takes a free holder from the single pool, or has createView make one, then
 * attaches, binds and reapplies any view state saved for that position. destroyItem only removes
 * the view and frees the holder. saveState and restoreState carry savedStates, keyed by position,
 * across recreation.
 */
package app.recycling

import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import java.util.ConcurrentModificationException

abstract class RecyclingPagerAdapter<VH : RecyclingPagerAdapter.ViewHolder>
    : PagerAdapter() {
    companion object {
        private val TAG = RecyclingPagerAdapter::class.java.simpleName
    }

    private class ViewPool(private val adapter: RecyclingPagerAdapter<*>) {
        val views = mutableListOf<ViewHolder>()

        /**
         * Returns the first unattached holder, else creates one and keeps it, so the list only
         * grows to the most pages attached at once. instantiateItem passes 0 here, which
         * createView receives as its item view type.
         */
        fun obtain(parent: ViewGroup, position: Int): ViewHolder {
            for (holder in views) {
                if (!holder.isAttached) {
                    return holder
                }
            }
            return adapter.createView(parent, position).apply { views.add(this) }
        }
    }

    private val viewPool = SparseArray<ViewPool>()
    private var savedStates: SparseArray<Parcelable> = SparseArray()

    /**
     * Built fresh on each read; throws ConcurrentModificationException if the pool count changes
     * mid-walk.
     */
    private val activeHolders: List<ViewHolder>
        get() {
            val result = mutableListOf<ViewHolder>()
            val size = viewPool.size()
            (0 until size).forEach {
                if (size != viewPool.size()) {
                    throw ConcurrentModificationException()
                }

                viewPool.valueAt(it).views.filterTo(result) { holder -> holder.isAttached }
            }
            return result
        }

    override fun destroyItem(
        parent: ViewGroup,
        position: Int,
        item: Any
    ) {
        (item as? ViewHolder)?.detach(parent)
    }


    /**
     * POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate all pages, sending
     * them back through the pool and bindView.
     */
    override fun getItemPosition(item: Any): Int = POSITION_NONE

    override fun getCount(): Int = getItemCount()

    override fun instantiateItem(
        parent: ViewGroup,
        position: Int
    ): Any {
        val itemViewType = 0
        val pool = viewPool[itemViewType] ?: ViewPool(this).apply { viewPool.put(itemViewType, this) }
        val itemHolder = pool.obtain(parent, itemViewType)
        itemHolder.attach(parent, position)

        // Restore runs after bind, so saved hierarchy state overrides what bindView set; with no
        // entry for the position nothing is restored.
        bindView(itemHolder as VH, position)
        itemHolder.restoreState(savedStates[positionToKey(position)])

        return itemHolder
    }

    override fun isViewFromObject(
        view: View,
        obj: Any
    ): Boolean = (obj is ViewHolder) && (obj.getItemView() === view)

    override fun restoreState(parcelable: Parcelable?, loader: ClassLoader?) {
        if (parcelable is Bundle) {
            val bundle = parcelable
            bundle.setClassLoader(loader)
            val savedStates = bundle.getSparseParcelableArray<Parcelable>(TAG)
            this.savedStates = savedStates ?: SparseArray()
        }
        super.restoreState(parcelable, loader)
    }

    /**
     * Only attached holders write fresh state; a page destroyed earlier keeps its older entry, or
     * none.
     */
    override fun saveState(): Parcelable {
        activeHolders.forEach { holder ->
            savedStates.put(positionToKey(holder.position), holder.saveState())
        }
        return Bundle().apply { putSparseParcelableArray(TAG, savedStates) }
    }

    private fun positionToKey(position: Int): Int = position

    abstract fun getItemCount(): Int
    abstract fun bindView(
        holder: VH,
        position: Int
    )

    abstract fun createView(
        parent: ViewGroup,
        itemViewType: Int
    ): VH


    abstract class ViewHolder(private val itemView: View) {
        companion object {
            private val TAG = ViewHolder::class.java.simpleName
        }

        var position: Int = 0

        fun getItemView() = itemView

        var isAttached = false
            private set

        /**
         * Null for anything not a Bundle or lacking this key, which makes restoreState a no-op.
         */
        private fun parseSavedState(parcelable: Parcelable?): SparseArray<Parcelable>? = when (parcelable) {
            is Bundle -> if (parcelable.containsKey(TAG))
                parcelable.getSparseParcelableArray(TAG)
            else null

            else -> null
        }

        fun attach(
            parent: ViewGroup,
            position: Int
        ) {
            // The pool treats a holder as free whenever isAttached is false, so detach clears it
            // only after removing the view.
            isAttached = true
            this.position = position
            parent.addView(itemView)
        }

        fun detach(parent: ViewGroup) {
            parent.removeView(itemView)
            isAttached = false
        }

        fun saveState(): Parcelable = SparseArray<Parcelable>().let { parcelable ->
            itemView.saveHierarchyState(parcelable)
            Bundle().apply { putSparseParcelableArray(TAG, parcelable) }
        }

        fun restoreState(parcelable: Parcelable?) {
            parseSavedState(parcelable)?.let { itemView.restoreHierarchyState(it) }
        }
    }
}
