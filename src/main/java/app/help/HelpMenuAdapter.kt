/*
 * Shows help menu items in a RecyclerView, each row binding an icon, a text and a click action.
 * setItems replaces the whole list and redraws every row, and each bind also sets a description
 * and an identifier on the row.
 */
package app.help

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.help.databinding.MenuItemBinding
import app.strings.StringKey
import app.util.bindText
import app.view.setDescription
import app.view.setIdentifier

internal class HelpMenuAdapter : RecyclerView.Adapter<HelpMenuAdapter.MenuViewHolder>() {

    private val items = ArrayList<HelpMenuItem>()

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not shown until setItems is called again.
     */
    fun setItems(newItems: List<HelpMenuItem>) {
        items.clear()
        items.addAll(newItems)
        @Suppress("NotifyDataSetChanged")
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val binding = MenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MenuViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        holder.bind(items[position])
    }

    class MenuViewHolder(private val binding: MenuItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: HelpMenuItem) {
            binding.icon.setImageResource(item.iconRes)
            bindText(binding.menuTextView, item.text)
            // The listener is set again on each bind, so a recycled row runs the action of the
            // item it now shows.
            itemView.setOnClickListener { item.onClick() }

            setDescription(itemView, item.text)
            setIdentifier(itemView, StringKey.HELP_MENU_ITEM)
        }
    }
}
