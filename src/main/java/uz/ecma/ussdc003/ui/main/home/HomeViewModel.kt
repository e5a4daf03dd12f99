/*
 * Starts loading the operator list once, at construction. Exposes the list, any load error and the
 * operator the user picks as LiveData.
 */
package uz.ecma.ussdc003.ui.main.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import javax.inject.Inject

import uz.ecma.domain.models.Operator
import uz.ecma.domain.repository.CurrentOperator
import uz.ecma.ussdc003.network.Api
import uz.ecma.ussdc003.network.load
import uz.ecma.ussdc003.util.SimCards

class HomeViewModel @Inject constructor(
    api: Api,
    private val currentOperator: CurrentOperator,
    val simCards: SimCards
) : ViewModel() {

    val operators = MutableLiveData<ArrayList<Operator>>()
    val error = MutableLiveData<String>()
    val renderView = MutableLiveData<Operator>()

    init {
        api.operators().load({ error.value = it }) { operators.value = it }
    }

    fun setCurrentOperator(id: Int) {
        // Matches by id, not by position: id 4 picks the operator whose id is 4. Operators must
        // already be loaded and contain that id, otherwise this throws.
        currentOperator.operator = operators.value!!.first { it.id == id }
        renderView.value = currentOperator.operator
    }
}
