/*
 * Dagger wiring for the app. The singleton component injects App. AppModule generates injectors
 * for the four screens and provides what they receive: the Retrofit Api, the bundled operator
 * logos, the operator colour list and the content language taken from the device locale.
 */
package uz.ecma.ussdc003.di

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.core.content.ContextCompat

import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.android.*

import java.util.Locale
import javax.inject.Singleton

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import uz.ecma.domain.models.enams.Language
import uz.ecma.ussdc003.App
import uz.ecma.ussdc003.R
import uz.ecma.ussdc003.network.Api
import uz.ecma.ussdc003.ui.main.contact.ContactScreen
import uz.ecma.ussdc003.ui.main.home.HomeScreen
import uz.ecma.ussdc003.ui.main.service.ServiceCategoryScreen
import uz.ecma.ussdc003.ui.main.service.list.ServiceScreen

@Singleton
@Component(modules = [AndroidInjectionModule::class, AppModule::class])
interface AppComponent : AndroidInjector<App> {

    @Component.Factory
    interface Factory : AndroidInjector.Factory<App>
}

@Module
abstract class AppModule {

    @ContributesAndroidInjector
    abstract fun homeScreen(): HomeScreen

    @ContributesAndroidInjector
    abstract fun serviceCategoryScreen(): ServiceCategoryScreen

    @ContributesAndroidInjector
    abstract fun serviceScreen(): ServiceScreen

    @ContributesAndroidInjector
    abstract fun contactScreen(): ContactScreen

    companion object {

        /**
         * Built once. Callbacks run on the main thread through the main executor, so load handlers
         * may set LiveData values and touch views directly.
         */
        @Provides
        @Singleton
        fun api(context: App): Api = Retrofit.Builder()
            .baseUrl(context.getString(R.string.base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(ContextCompat.getMainExecutor(context))
            .build()
            .create(Api::class.java)

        /**
         * Decoded once and shared. Index 0 holds R.drawable.operator1, so an operator with id 3 is
         * shown with index 2.
         */
        @Provides
        @Singleton
        fun images(context: App): List<Bitmap> = listOf(
            R.drawable.operator1, R.drawable.operator2, R.drawable.operator3, R.drawable.operator4, R.drawable.operator5
        ).map { BitmapFactory.decodeResource(context.resources, it) }

        /**
         * Unscoped, so the colour array is read anew for each injection.
         */
        @Provides
        fun listColor(context: App): List<Int> = context.resources.getIntArray(R.array.operator_colors).toList()

        /**
         * Unscoped and evaluated at each injection: a default locale of ru gives RU, and any other
         * language, such as en, gives UZ.
         */
        @Provides
        fun language(): Language = if (Locale.getDefault().language == "ru") Language.RU else Language.UZ
    }
}
