package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.R as MaterialR
import android.widget.TextView
import text.TextResource

/** A fragment whose view is a view binding, made by [getBindingInflater]. */
abstract class BaseFragment<B : ViewBinding> : Fragment() {
    private var currentBinding: B? = null

    /** The view's binding, from onCreateView until onDestroyView. */
    val binding: B get() = checkNotNull(currentBinding) { "no view" }

    abstract fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> B

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        getBindingInflater()(inflater, container, false).also { currentBinding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        currentBinding = null
    }

    /** Shows [message] over [parent], above [anchor]; [onDismissed] runs once it is gone. */
    fun showSnackbar(
        message: TextResource,
        parent: View,
        anchor: View,
        onDismissed: () -> Unit,
        isError: Boolean,
        maxLines: Int,
    ) {
        Snackbar.make(parent, message.resolve(parent.context), Snackbar.LENGTH_LONG).apply {
            if (anchor != parent) anchorView = anchor
            view.findViewById<TextView>(MaterialR.id.snackbar_text)?.maxLines = maxLines
            if (isError) setBackgroundTint(parent.context.getColor(android.R.color.holo_red_dark))
            addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) = onDismissed()
            })
        }.show()
    }
}
