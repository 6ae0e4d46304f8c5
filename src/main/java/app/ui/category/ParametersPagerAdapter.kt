/*
 * Pages a SalesFragment for each QueryParameters entry, built with that entry's position;
 * setParameters replaces the list and rebinds the pager.
 */
package app.ui.category

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.sales.QueryParameters
import sales.SalesFragment

class ParametersPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private val parameters: ArrayList<QueryParameters> = ArrayList()

    override fun getItemCount(): Int {
        return parameters.size
    }

    override fun createFragment(position: Int): Fragment {
        return SalesFragment.newInstance(parameters[position], position)
    }

    /**
     * ViewPager2 tags its fragments "f" plus the item id, which by default is the position, so
     * position 2 is found as "f2"; the result is null if that page was not created.
     */
    fun findFragmentByPosition(fragmentManager: FragmentManager, position: Int): Fragment? {
        return fragmentManager.findFragmentByTag("f$position")
    }

    fun setParameters(parameters: List<QueryParameters>) {
        this.parameters.clear()
        this.parameters.addAll(parameters)
        notifyDataSetChanged()
    }
}
