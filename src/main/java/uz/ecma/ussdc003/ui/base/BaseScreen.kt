/*
 * Base fragment that injects its Dagger fields on attach and hands view setup to onViewCreate.
 */
package uz.ecma.ussdc003.ui.base

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import dagger.android.HasAndroidInjector

abstract class BaseScreen(layoutId: Int) : Fragment(layoutId) {

    override fun onAttach(context: Context) {
        (context.applicationContext as HasAndroidInjector).androidInjector().inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onViewCreate(view, savedInstanceState)
    }

    abstract fun onViewCreate(view: View, savedInstanceState: Bundle?)
}
