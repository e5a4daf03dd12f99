/*
 * Shows operators as tappable cards and highlights the one held in the shared CurrentOperator.
 * Each bind reads the current operator afresh, so rows must be rebound after the selection changes
 * for the highlight to move. The colour list and the placeholder bitmap list are both indexed by
 * operator id. A card tap reports the operator and its bound position to operatorListener and does
 * not change the selection itself.
 */
package uz.ecma.ussdc003.ui.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide

import uz.ecma.domain.models.Operator
import uz.ecma.domain.repository.CurrentOperator
import uz.ecma.ussdc003.R
import uz.ecma.ussdc003.ui.base.SuperAdapter

class RCompanyAdapter(
    private val context: Context,
    private val image: List<Bitmap>,
    private val color: List<Int>,
    private val currentOperator: CurrentOperator,
    val operatorListener: (Operator, Int) -> Unit
) : SuperAdapter<Operator>(
    R.layout.rv_item_three,
    { oldItem, newItem -> oldItem.id == newItem.id },
    { oldItem, newItem -> oldItem == newItem }
) {

    override fun bind(t: Operator, view: View, adapterPosition: Int) {
        view.findViewById<TextView>(R.id.title).text = t.name

        // The selected card takes the operator's colour by 1-based id, so id 2 uses color[1], and
        // gets white title text. t.id must be non-null and must not exceed the list size.
        if (currentOperator.operator?.id == t.id) {
            val colorStateList = ColorStateList(
                arrayOf(intArrayOf()),
                intArrayOf(
                    color[t.id!! - 1]
                )
            )
            view.findViewById<CardView>(R.id.cardItem).setCardBackgroundColor(
                color[t.id!! - 1]
            )
            view.findViewById<TextView>(R.id.title)
                .setTextColor(ContextCompat.getColor(view.context, R.color.white))
        } else {
            val colorStateList = ColorStateList(
                arrayOf(intArrayOf()),
                intArrayOf(
                    Color.WHITE
                )
            )
            // Unselected cards are reset to white with black text. Views are recycled, so both
            // branches must set both colours.
            view.findViewById<CardView>(R.id.cardItem)
                .setCardBackgroundColor(ContextCompat.getColor(view.context, R.color.white))
            view.findViewById<TextView>(R.id.title)
                .setTextColor(ContextCompat.getColor(view.context, R.color.black))
        }

        view.findViewById<CardView>(R.id.cardItem).setOnClickListener {
            // adapterPosition is captured at bind time, so the listener receives the position the
            // row had when it was last bound.
            operatorListener.invoke(t, adapterPosition)
        }

        // The placeholder bitmap uses the same id minus 1 index as the colour list and is shown
        // until Glide loads the logo from the item's image path.
        val bitmapDrawable = BitmapDrawable(Resources.getSystem(), image[t.id!! - 1])
        Glide.with(view.context)
            .load("http://media.example/" + t.image)
            .placeholder(bitmapDrawable)
            .into(view.findViewById<AppCompatImageView>(R.id.logo))
    }

    private fun mergeBitmap2(src: Bitmap?, watermark: Bitmap?, top: Float): Bitmap? {

        if (src == null || watermark == null) {
            return null
        }

        val w = src.width
        val h = src.height

        val result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(result)

        canvas.drawBitmap(src, 0f, 0f, null)

        canvas.drawBitmap(watermark, 5f, top, null)

        canvas.save()
        canvas.restore()

        return result
    }
}
