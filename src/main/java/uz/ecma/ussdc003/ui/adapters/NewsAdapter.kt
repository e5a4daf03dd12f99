/*
 * Shows news items in a list, filling each row's time, name and description in the adapter's
 * language and loading one image with the given drawable as placeholder. Tapping a row's card
 * opens a dialog with that item's name and description, and the dialog's positive button opens the
 * item's URL with an ACTION_VIEW intent.
 */
package uz.ecma.ussdc003.ui.adapters

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide

import uz.ecma.domain.models.News
import uz.ecma.domain.models.enams.Language
import uz.ecma.ussdc003.R
import uz.ecma.ussdc003.ui.base.SuperAdapter

class NewsAdapter(
    var context: Context,
    var imageUrl: String?,
    var language: Language,
    var image: Drawable
) : SuperAdapter<News>(
    R.layout.item_news,
    { oldItem, newItem -> oldItem.id == newItem.id },
    { oldItem, newItem -> oldItem == newItem }
) {

    override fun bind(t: News, view: View, adapterPosition: Int) {
        view.findViewById<TextView>(R.id.time).text = t.date
        view.findViewById<TextView>(R.id.name).text = t.getNameByLang(language)
        view.findViewById<TextView>(R.id.description).text = t.descriptionByLang(language)
        // The image path comes from the adapter-level imageUrl rather than from the item, so every
        // row loads the same picture.
        Glide.with(context)
            .load("http://media.example/" + imageUrl)
            .placeholder(image)
            .into(view.findViewById<ImageView>(R.id.img))

        // These values are read once at bind time and captured by the click lambda, so the dialog
        // shows this row's item. The !! requires the item to have a name in the current language.
        val nameByLang = t.getNameByLang(language)!!
        val descriptionByLang = t.descriptionByLang(language)
        val url = t.urlByLang(language)

        view.findViewById<CardView>(R.id.card).setOnClickListener {
            val alertDialog = AlertDialog.Builder(context)
            alertDialog.setTitle(nameByLang)
            alertDialog.setMessage(descriptionByLang)
            alertDialog.setNegativeButton(
                context.resources.getString(R.string.orqaga),
                null
            )
            alertDialog.setPositiveButton(context.resources.getString(R.string.batafsil)) { dialogInterface, i ->
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                context.startActivity(intent)
            }
            alertDialog.show()
        }

    }

}
