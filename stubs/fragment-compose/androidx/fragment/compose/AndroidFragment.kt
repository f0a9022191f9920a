/*
 * Replacement for AndroidX fragment-compose's AndroidFragment, which no registry here serves: only
 * what the app calls. It hosts a fragment of class T in a container view inside the composition,
 * as a child of the fragment whose view holds the composition.
 */
package androidx.fragment.compose

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.findFragment

/**
 * Adds a new fragment of class [T] with [arguments] while this is composed, and removes it when it
 * leaves the composition.
 */
@Composable
inline fun <reified T : Fragment> AndroidFragment(
    modifier: Modifier = Modifier,
    arguments: Bundle = Bundle.EMPTY,
) {
    AndroidFragment(T::class.java, modifier, arguments)
}

@Composable
fun <T : Fragment> AndroidFragment(clazz: Class<T>, modifier: Modifier, arguments: Bundle) {
    val hostView = LocalView.current
    val containerId = remember { View.generateViewId() }
    // findFragment throws outside a fragment's view; AndroidX's AndroidFragment also works in an
    // activity.
    val fragmentManager = remember(hostView) { hostView.findFragment<Fragment>().childFragmentManager }
    AndroidView(
        factory = { context -> FragmentContainerView(context).apply { id = containerId } },
        modifier = modifier,
    )
    DisposableEffect(fragmentManager, containerId) {
        val fragment = fragmentManager.findFragmentById(containerId)
            ?: fragmentManager.fragmentFactory.instantiate(clazz.classLoader!!, clazz.name).also {
                it.arguments = Bundle(arguments)
                fragmentManager.beginTransaction().add(containerId, it).commitNow()
            }
        // Nothing is saved on dispose, unlike AndroidX, which keeps the fragment's state in a
        // fragmentState argument.
        onDispose {
            if (!fragmentManager.isStateSaved) {
                fragmentManager.beginTransaction().remove(fragment).commitNow()
            }
        }
    }
}
