/*
 * Lists USSD services, showing each service's name and description in the given language together
 * with its USSD code, all tinted with one accent colour. Tapping a card writes a log line and then
 * passes the service to serviceListener.
 */
package uz.ecma.ussdc003.ui.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import uz.ecma.domain.models.Service
import uz.ecma.domain.models.enams.Language
import uz.ecma.ussdc003.R
import uz.ecma.ussdc003.ui.base.SuperAdapter
import uz.ecma.ussdc003.util.myLog

class ServiceAdapter(
    private val color: Int,
    private val language: Language,
    val serviceListener: (Service) -> Unit
) : SuperAdapter<Service>(
    R.layout.item_service,
    { oldItem, newItem -> oldItem.id == newItem.id },
    { oldItem, newItem -> oldItem == newItem }
) {

    override fun bind(t: Service, view: View, adapterPosition: Int) {

        view.findViewById<TextView>(R.id.ussdTitlesServices).text = t.nameByLang(language)
        view.findViewById<TextView>(R.id.ussdServicesCode).text = t.ussdCode
        view.findViewById<TextView>(R.id.ussdDescriptionServices).text =
            t.descriptionByLang(language)

        // The single colour passed at construction tints the code, the title and the image's
        // background on every row.
        view.findViewById<TextView>(R.id.ussdServicesCode).setTextColor(color)
        view.findViewById<ImageView>(R.id.imageView4).setBackgroundColor(color)
        view.findViewById<TextView>(R.id.ussdTitlesServices).setTextColor(color)

        // The click lambda captures t, so the listener receives the service bound to this row.
        view.findViewById<CardView>(R.id.cardService).setOnClickListener {
            myLog("view.setOnClickListener: ServiceAdapter")
            serviceListener.invoke(t)
        }
    }
}
