/*
 * Loads the current operator's categories of the kind given in the "type" argument and hands them
 * to a ServicePageAdapter on the pager once they arrive.
 */
package uz.ecma.ussdc003.ui.main.service

import android.os.Bundle
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import javax.inject.Inject

import uz.ecma.domain.repository.CurrentOperator
import uz.ecma.ussdc003.R
import uz.ecma.ussdc003.network.Api
import uz.ecma.ussdc003.network.load
import uz.ecma.ussdc003.ui.adapters.ServicePageAdapter
import uz.ecma.ussdc003.ui.base.BaseScreen

class ServiceCategoryScreen : BaseScreen(R.layout.screen_service_category) {

    @Inject
    lateinit var api: Api

    @Inject
    lateinit var currentOperator: CurrentOperator

    override fun onViewCreate(view: View, savedInstanceState: Bundle?) {
        // Needs both a chosen operator and a non-null "type" argument. On a load error the pager
        // gets no adapter, because load's default onError does nothing.
        api.categories(currentOperator.operator.id!!, requireArguments().getString("type")!!).load {
            view.findViewById<ViewPager2>(R.id.pager).adapter = ServicePageAdapter(childFragmentManager, lifecycle, it)
        }
    }
}
