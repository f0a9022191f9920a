package navigation

import androidx.fragment.app.Fragment

/** The navigator of the activity that shows this fragment. */
val Fragment.navigator: Navigator get() = (requireActivity() as NavigatorSource).navigator
