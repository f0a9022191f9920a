/*
 * Shows passenger rows in a RecyclerView and sends row taps and remove taps to one callback as
 * PassengerClick values that carry the row position. Rows live in an internal list that
 * replaceItems swaps out as a whole. Each bind reads one PassengerItem, resolves its texts against
 * the view's context, sets visibility, click listeners and accessibility text, and logs an
 * analytics event when a row or its remove icon is tapped.
 */
package app.ride.passenger

import accessibility.setAccessibilityLabel
import accessibility.setActionDescription
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.EditEvent
import app.analytics.events.RemoveEvent
import app.tracking.logEvent
import databinding.PassengerItemBinding
import resources.ResourceIds
import views.setShown
import views.setVisible

/**
 * Every row shares this callback and only reports a Select or Remove with its index, so the owner
 * of the adapter decides what a tap does.
 */
class PassengerAdapter(
    private val onClick: (PassengerClick) -> Unit
) : RecyclerView.Adapter<PassengerAdapter.PassengerViewHolder>() {

    /**
     * The adapter's own list: replaceItems copies the given elements in, so later structural
     * changes to the caller's list do not reach the adapter.
     */
    private val items = ArrayList<PassengerItem>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PassengerViewHolder {
        val ui = PassengerItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PassengerViewHolder(
            binding = ui
        )
    }

    override fun onBindViewHolder(
        holder: PassengerViewHolder,
        position: Int
    ) {
        // The position is captured in the click lambdas at bind time; it stays correct because
        // replaceItems rebinds every row through notifyDataSetChanged.
        holder.bind(
            item = items[position],
            itemPos = position,
            onClick = onClick
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun replaceItems(
        newItems: List<PassengerItem>
    ) {
        items.clear()
        items.addAll(newItems)
        // A full refresh without diffing, so replacing 3 rows with 2 rebinds both remaining rows
        // and drops the third.
        notifyDataSetChanged()
    }

    class PassengerViewHolder(
        private val binding: PassengerItemBinding
    ) : RecyclerView.ViewHolder(
        binding.root
    ) {

        fun bind(
            item: PassengerItem,
            itemPos: Int,
            onClick: (PassengerClick) -> Unit
        ) {

            binding.icon.setImageResource(
                item.icon
            )

            binding.title.text = item.titleText.resolve(
                context = itemView.context
            )

            binding.subtitle.text = item.subtitleText.resolve(
                context = itemView.context
            )

            binding.subtitle.setVisible(
                visible = item.subtitleTextVisible
            )

            // Only nullness is read; the click always reports this row's position as a
            // Select.
            if (item.onEditClick == null) {
                itemView.setOnClickListener(null)
                itemView.disable()
            } else {
                itemView.setOnClickListener {
                    onClick(PassengerClick.Select(index = itemPos))
                    logEvent(EditEvent)
                }
                itemView.enable()
            }

            binding.iconRemove.setShown(
                visible = item.removeIconVisible
            )

            // This listener is set on every bind, whatever removeIconVisible is, and its index
            // comes from itemPos rather than from item.onRemoveClick.
            binding.iconRemove.setOnClickListener {
                onClick(PassengerClick.Remove(index = itemPos))
                logEvent(RemoveEvent)
            }

            // Every row gets the same label from ResourceIds.passenger, not the row's own title.
            itemView.setAccessibilityLabel(
                label = itemView.context.getString(
                    ResourceIds.passenger
                )
            )

            itemView.setActionDescription(
                label = ResourceIds.itemAction
            )
        }
    }
}
