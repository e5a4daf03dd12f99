/*
 * Lists the current operator's news in a NewsAdapter, given the operator's image, the language and
 * the bundled logo for that operator. The list fills once the news request returns.
 */
package uz.ecma.ussdc003.ui.main.contact

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import uz.ecma.domain.models.enams.Language
import uz.ecma.domain.repository.CurrentOperator
import uz.ecma.ussdc003.R
import uz.ecma.ussdc003.network.Api
import uz.ecma.ussdc003.network.load
import uz.ecma.ussdc003.ui.adapters.NewsAdapter
import uz.ecma.ussdc003.ui.base.BaseScreen

class ContactScreen : BaseScreen(R.layout.screen_list) {

    @Inject
    lateinit var api: Api

    @Inject
    lateinit var currentOperator: CurrentOperator

    @Inject
    lateinit var images: List<Bitmap>

    @Inject
    lateinit var language: Language

    override fun onViewCreate(view: View, savedInstanceState: Bundle?) {
        val operator = currentOperator.operator
        // The logo index is id - 1, so id 1 picks the first bundled image. Ids must therefore lie
        // within the five images, and an operator must already be set through
        // HomeViewModel.setCurrentOperator.
        val adapter = NewsAdapter(requireContext(), operator.image, language, BitmapDrawable(resources, images[operator.id!! - 1]))
        view.findViewById<RecyclerView>(R.id.list).adapter = adapter
        api.news(operator.id!!).load { adapter.submitList(it) }
    }
}
