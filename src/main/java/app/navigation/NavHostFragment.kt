/*
 * Builds child fragments from destinations through the activity's fragment factory and stacks them
 * in R.id.fragment_container, one back stack entry per add or replace. onCreate registers the
 * attach and back stack listeners before adding the first child, so every child, the first
 * included, gets a FragmentViewObserver, and every back stack change updates the activity. Adds
 * and replaces drop the top fragment unless it is KeptUnderOverlays, so such a screen can stay
 * visible under what is pushed on top.
 */
package app.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.fragment.app.FragmentTransaction
import app.common.MapHost
import app.transition.TransitionType
import app.transition.setTransition
import app.util.DestinationStore
import app.util.FragmentStackUtils
import app.util.ViewUtils
import com.dormeria.lib.navigator.destination.Destination
import com.dormeria.ui.screens.main.MainActivity
import navigation.NavigatorProvider
import screen.LockState

/**
 * Hosts a navigation stack in its child fragment manager and keeps the activity's drawer lock and
 * navigation view in sync with the topmost child fragment.
 */
class NavHostFragment : Fragment(), BookingModels, MapHost, FragmentManager.OnBackStackChangedListener, FragmentOnAttachListener {

    private val destinationStore = DestinationStore()

    /**
     * Read in onCreate only when there is no saved state, so a fresh host must get it from
     * Factory.create before it is created.
     */
    private var destination: Destination by destinationStore

    /**
     * Null until the host view exists; after that it is the last fragment in the child manager's
     * list, or null when there are none.
     */
    val currentFragment: Fragment?
        get() {
            val fragments = childFragmentManager.fragments
            val hostView = view
            return when {
                hostView == null -> null
                else -> fragments.lastOrNull()
            }
        }

    /**
     * The overlay is removed before the pop, and popBackStack only schedules the pop, so the stack
     * changes after this returns.
     */
    override fun clearChildBackStack() {
        val overlay = FragmentStackUtils.findOverlay(childFragmentManager)
        if (overlay != null) {
            FragmentStackUtils.removeOverlay(overlay)
        }
        childFragmentManager.popBackStack()
    }

    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        // Each child attached to this host gets an observer that sets its view elevation on start.
        fragment.lifecycle.addObserver(FragmentViewObserver(fragment))
    }

    /**
     * The new fragment carries its destination in its arguments, and replaceFragment swaps it in
     * for the current top.
     */
    override fun navigateTo(destination: Destination) {
        replaceFragment(
            NavigationUtils.getFragmentFactory(this)
                .create(destination)
                .also { NavigationUtils.setDestinationArgument(it, destination) },
        )
    }

    override fun addDestination(destination: Destination) {
        addFragment(
            NavigationUtils.getFragmentFactory(this)
                .create(destination)
                .also { NavigationUtils.setDestinationArgument(it, destination) },
        )
    }

    override fun addFragment(fragment: Fragment) {
        // A navigation fragment found in the child stack is removed before the new fragment is
        // pushed.
        FragmentStackUtils.findNavigationFragment(childFragmentManager)?.let { navigationFragment ->
            FragmentStackUtils.removeNavigationFragment(navigationFragment)
        }
        childFragmentManager.beginTransaction().apply {
            setTransition(TransitionType.animations())
            // A screen kept under overlays (the ride status) stays in place, and any other current
            // fragment is removed.
            removeCurrentIf { it !is KeptUnderOverlays }
            add(R.id.fragment_container, fragment)
            addToBackStack(null)
            commit()
        }
    }

    override fun onBackStackChanged() {
        val topFragment = childFragmentManager
            .fragments
            .lastOrNull()
        // Throws unless hosted in MainActivity. A top fragment that is not a LockState
        // passes null.
        val activity = requireActivity() as MainActivity
        activity.updateDrawerLock(topFragment as? LockState)
        val navigationView = activity.binding.navigationView
        ViewUtils.refresh(navigationView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        childFragmentManager.apply {
            addOnBackStackChangedListener(this@NavHostFragment)
            addFragmentOnAttachListener(this@NavHostFragment)
        }

        // Only on first creation; after a restore the child manager rebuilds its own stack, and
        // adding again would duplicate the first screen.
        if (savedInstanceState == null) {
            val fragment = NavigationUtils
                .getFragmentFactory(this)
                .create(destination)

            childFragmentManager.beginTransaction().apply {
                add(R.id.fragment_container, fragment)
                addToBackStack(null)
                commit()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_nav_host, container, false)

    override fun onDestroy() {
        childFragmentManager.removeOnBackStackChangedListener(this)
        super.onDestroy()
    }

    /**
     * Always reports the press as handled: a MapHost child gets first chance, otherwise the
     * navigator navigates up.
     */
    override fun onBackPressed(): Boolean {
        val child = childFragmentManager.findFragmentById(R.id.fragment_container)
        if (child is MapHost && child.onBackPressed()) {
            return true
        }
        NavigatorProvider[this].navigateUp()
        return true
    }

    override fun replaceFragment(fragment: Fragment) {
        // The pop runs synchronously, so currentFragment below already sees the fragment that was
        // underneath. With A under B, replacing with C pops B, removes A unless it is
        // KeptUnderOverlays, and adds C in a new entry, so going back from C brings A back.
        childFragmentManager.popBackStackImmediate()
        childFragmentManager.beginTransaction().apply {
            setTransition(TransitionType.animations())
            removeCurrentIf { it !is KeptUnderOverlays }
            add(R.id.fragment_container, fragment)
            addToBackStack(null)
            commit()
        }
    }

    /**
     * Does nothing when there is no current fragment or the view is not created yet.
     */
    private fun FragmentTransaction.removeCurrentIf(predicate: (Fragment) -> Boolean) {
        currentFragment?.let {
            if (predicate(it)) {
                remove(it)
            }
        }
    }

    companion object Factory {
        /**
         * Creates a host whose child stack starts at [destination].
         */
        fun create(destination: Destination) =
            NavHostFragment().apply { this.destination = destination }
    }
}
