/*
 * Application that builds the Dagger AppComponent, passing itself as the App binding the providers
 * use.
 */
package uz.ecma.ussdc003

import dagger.android.AndroidInjector
import dagger.android.DaggerApplication

import uz.ecma.ussdc003.di.DaggerAppComponent

class App : DaggerApplication() {

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> =
        DaggerAppComponent.factory().create(this)
}
