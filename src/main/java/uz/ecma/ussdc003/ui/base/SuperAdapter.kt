/*
 * Generic ListAdapter that inflates one layout per row and leaves filling it to bind. The two
 * lambdas become the DiffUtil callback, which decides on each submitList which rows moved or
 * changed.
 */
package uz.ecma.ussdc003.ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class SuperAdapter<T : Any>(
    private val layoutId: Int,
    areItemsTheSame: (T, T) -> Boolean,
    areContentsTheSame: (T, T) -> Boolean
) : ListAdapter<T, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = areItemsTheSame(oldItem, newItem)
    override fun areContentsTheSame(oldItem: T, newItem: T) = areContentsTheSame(oldItem, newItem)
}) {

    // Holders are bare wrappers around the inflated view, so bind must look up child views itself
    // on every call.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        bind(getItem(position), holder.itemView, holder.adapterPosition)

    abstract fun bind(t: T, view: View, adapterPosition: Int)
}
