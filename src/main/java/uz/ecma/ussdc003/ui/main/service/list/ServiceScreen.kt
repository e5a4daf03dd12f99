/*
 * Shows the services of one category in the current operator's colour. When ServiceAdapter reports
 * a click, it dials that service's USSD code.
 */
package uz.ecma.ussdc003.ui.main.service.list

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import uz.ecma.domain.models.enams.Language
import uz.ecma.domain.repository.CurrentOperator
import uz.ecma.ussdc003.R
import uz.ecma.ussdc003.network.Api
import uz.ecma.ussdc003.network.load
import uz.ecma.ussdc003.ui.adapters.ServiceAdapter
import uz.ecma.ussdc003.ui.base.BaseScreen
import uz.ecma.ussdc003.util.RunUssd

class ServiceScreen(private val categoryId: Int) : BaseScreen(R.layout.screen_list) {

    @Inject
    lateinit var api: Api

    @Inject
    lateinit var currentOperator: CurrentOperator

    @Inject
    lateinit var listColor: List<Int>

    @Inject
    lateinit var language: Language

    override fun onViewCreate(view: View, savedInstanceState: Bundle?) {
        // The colour index is id - 1, so operator id 2 takes the second entry of operator_colors.
        val adapter = ServiceAdapter(listColor[currentOperator.operator.id!! - 1], language) {
            RunUssd.call(requireContext(), it.ussdCode)
        }
        view.findViewById<RecyclerView>(R.id.list).adapter = adapter
        // Errors go to load's empty default handler, which leaves the list empty.
        api.services(categoryId).load { adapter.submitList(it) }
    }
}
