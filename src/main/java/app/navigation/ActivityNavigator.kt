package app.navigation

import androidx.fragment.app.Fragment
import navigation.Navigator
import navigation.NavigatorProvider

/**
 * The navigator of the activity that hosts this fragment.
 */
fun Fragment.rememberActivityNavigator(): Navigator = NavigatorProvider[this]
