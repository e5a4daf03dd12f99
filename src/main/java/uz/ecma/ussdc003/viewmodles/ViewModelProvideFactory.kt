/*
 * ViewModel factory that returns a new HomeViewModel from its Provider whatever class is asked
 * for, so it may serve HomeViewModel requests only.
 */
package uz.ecma.ussdc003.viewmodles

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject
import javax.inject.Provider

import uz.ecma.ussdc003.ui.main.home.HomeViewModel

class ViewModelProvideFactory @Inject constructor(
    private val homeViewModel: Provider<HomeViewModel>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T = homeViewModel.get() as T
}
