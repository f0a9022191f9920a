/*
 * Gives fragments a view binding that lives from onCreateView to onDestroyView, a toolbar whose
 * icon goes back, and two snackbar helpers. A subclass supplies the inflater and may override
 * toolbar. onCreateView stores the binding, onViewCreated wires the toolbar, and onDestroyView
 * clears the binding again.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.dormeria.R
import com.google.android.material.R as MaterialR
import android.widget.TextView
import snackbar.SnackbarAnchorProvider
import text.TextResource

/**
 * A fragment whose view is a view binding, made by [getBindingInflater]; where it has a [toolbar]
 * (read once, when the view is created), its navigation icon goes back.
 */
abstract class BaseFragment<B : ViewBinding> : Fragment() {
    /**
     * binding throws IllegalStateException with "no view" whenever this is null.
     */
    private var currentBinding: B? = null

    /** The view's binding, from onCreateView until onDestroyView. */
    val binding: B get() = checkNotNull(currentBinding) { "no view" }

    /**
     * The Boolean is attachToParent; onCreateView always passes false, so the fragment manager
     * attaches the root itself.
     */
    abstract fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> B

    /**
     * Read in onViewCreated after the binding exists, so an override may take its toolbar from
     * binding.
     */
    protected open val toolbar: Toolbar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        getBindingInflater()(inflater, container, false).also { currentBinding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity's own back order (drawer, then the navigation host) runs, as for the back key.
        toolbar?.apply {
            setNavigationIcon(R.drawable.ic_back)
            @Suppress("DEPRECATION")
            setNavigationOnClickListener { requireActivity().onBackPressed() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view tree is not held while the fragment lives on,
        // for example on the back stack.
        currentBinding = null
    }

    /** A snackbar with [text] over the screen; its OK button runs [action]. */
    protected fun showMessage(text: TextResource, action: () -> Unit) {
        // An activity implementing SnackbarAnchorProvider chooses the snackbar's parent; otherwise
        // the fragment's root view is used, and requireView throws if there is none.
        val anchor = (activity as? SnackbarAnchorProvider)?.snackbarAnchor ?: requireView()
        Snackbar.make(anchor, text.resolve(requireContext()), Snackbar.LENGTH_LONG)
            .setAction(R.string.ok) { action() }
            .show()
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
            // The anchor is set only when it differs from the parent; passing the same view for
            // both keeps the default placement.
            if (anchor != parent) anchorView = anchor
            view.findViewById<TextView>(MaterialR.id.snackbar_text)?.maxLines = maxLines
            if (isError) setBackgroundTint(parent.context.getColor(android.R.color.holo_red_dark))
            addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                // Runs for any dismissal, whether by timeout, swipe, action or a newer snackbar,
                // because the event is ignored.
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) = onDismissed()
            })
        }.show()
    }
}
