/*
 * Base class for help screens. Subclasses supply their binding, toolbar and menu items, while the
 * shared view model loads the help data; this class wires that data to the help_menu list and the
 * help_menu_empty text. Every subscription is made in onViewCreated and cleared in onDestroyView,
 * so it lives only as long as the view.
 */
package app.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dormeria.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import support.SupportComponent

/**
 * A help screen: its toolbar, then the menu built from the help data (help_menu), or a text when
 * there is none (help_menu_empty).
 */
abstract class HelpFragment<B : ViewBinding> : Fragment() {
    /**
     * Built as a HelpMenuViewModel over the help action from SupportComponent.instance, which must
     * be set before first access.
     */
    private val viewModel: HelpViewModel by viewModels<HelpMenuViewModel> {
        viewModelFactory { initializer { HelpMenuViewModel(SupportComponent.instance.helpAction()) } }
    }
    private val subscriptions = CompositeDisposable()
    private var binding: B? = null

    /**
     * Valid only between onCreateView and onDestroyView; outside that window checkNotNull throws.
     */
    protected fun binding(): B = checkNotNull(binding)

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): B

    abstract fun setupToolbar(): Toolbar

    abstract fun buildContactItems(data: BaseHelpData): List<HelpMenuItem>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflateBinding(inflater, container).also { binding = it }.root

    override fun onViewCreated(view: View, bundle: Bundle?) {
        setupToolbar()
        val adapter = HelpMenuAdapter()
        view.findViewById<RecyclerView>(R.id.help_menu).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        val empty = view.findViewById<TextView>(R.id.help_menu_empty)
        val main = AndroidSchedulers.mainThread()
        // The subclass's buildContactItems turns the help data into rows, and updates are moved to
        // the main thread before the adapter sees them.
        subscriptions.add(viewModel.observeMenuItems(::buildContactItems).observeOn(main).subscribe(adapter::setItems))
        subscriptions.add(viewModel.firstState.observeOn(main).subscribe { empty.visibility = if (it) View.VISIBLE else View.GONE })
        subscriptions.add(viewModel.secondState.observeOn(main).subscribe { empty.text = it.resolve(view.context) })
    }

    override fun onDestroyView() {
        // clear, unlike dispose, leaves the composite usable when the view is created again.
        subscriptions.clear()
        binding = null
        super.onDestroyView()
    }
}
