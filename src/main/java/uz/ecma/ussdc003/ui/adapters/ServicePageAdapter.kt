/*
 * Supplies one ServiceScreen page per service category to a FragmentStateAdapter, passing each
 * category's id to its page. The page count equals the list size.
 */
package uz.ecma.ussdc003.ui.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import uz.ecma.domain.models.ServiceCategory
import uz.ecma.ussdc003.ui.main.service.list.ServiceScreen

class ServicePageAdapter(
    private val childFragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val list: List<ServiceCategory>
) : FragmentStateAdapter(childFragmentManager, lifecycle) {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun createFragment(position: Int): Fragment {
        // Positions run from 0 to list.size minus 1, so page 0 is built for the first category.
        return ServiceScreen(list[position].id)
    }
}
