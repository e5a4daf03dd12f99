package uz.ecma.ussdc003.viewmodles

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject

import uz.ecma.domain.repository.CurrentOperator
import uz.ecma.ussdc003.network.Api
import uz.ecma.ussdc003.ui.main.home.HomeViewModel
import uz.ecma.ussdc003.util.SimCards

class ViewModelProvideFactory @Inject constructor(
    private val api: Api,
    private val currentOperator: CurrentOperator,
    private val simCards: SimCards
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        HomeViewModel(api, currentOperator, simCards) as T
}
