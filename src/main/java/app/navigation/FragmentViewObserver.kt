/*
 * Sets a started fragment's view elevation to its parent's child back stack depth plus 2 dp, on
 * API level 29 only. Views started deeper in the stack get a higher elevation, and a fragment
 * without a view is left untouched.
 */
package app.navigation

import android.content.res.Resources
import android.os.Build
import android.util.TypedValue
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import compat.ViewSupport

class FragmentViewObserver(
    private val fragment: Fragment,
) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        fragment.view?.run {
            if (Build.VERSION.SDK_INT == 29) {
                // With 3 back stack entries the elevation is 5 dp, converted to pixels with the
                // system display metrics (10 px at density 2.0); requireParentFragment throws if
                // the fragment has no parent.
                ViewSupport.setElevation(
                    this,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        fragment.requireParentFragment().childFragmentManager
                            .backStackEntryCount
                            .toFloat() + 2,
                        Resources.getSystem().displayMetrics,
                    ),
                )
            }
        }
    }
}
