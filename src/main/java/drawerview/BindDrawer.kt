/*
 * Ties a DrawerLayout to DrawerRepository both ways: the layout's open and close callbacks write
 * the repository, and while the lifecycle is at least started the repository's open and lock flows
 * drive the layout. onOpened runs after each opening, whether a swipe or the repository caused it.
 */
package drawerview

import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import drawer.DrawerRepository
import kotlinx.coroutines.launch

/**
 * Keeps the drawer layout and the repository in step: the user's swipes update the repository,
 * and the repository's open and lock state move the layout while the lifecycle is started.
 */
fun bindDrawer(
    lifecycle: Lifecycle,
    drawerLayout: DrawerLayout,
    drawerRepository: DrawerRepository,
    onOpened: () -> Unit,
) {
    drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
        override fun onDrawerOpened(drawerView: View) {
            drawerRepository.setDrawerOpen(true)
            onOpened()
        }

        override fun onDrawerClosed(drawerView: View) {
            drawerRepository.setDrawerOpen(false)
        }
    })
    lifecycle.coroutineScope.launch {
        // Collection stops when the lifecycle drops below started and restarts later; a state flow
        // gives its current value at once, so the layout catches up.
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // A child coroutine of its own, because collecting a state flow never completes;
            // collected in line, the lock collection below would never start.
            launch {
                drawerRepository.isOpen().collect { open ->
                    if (open) {
                        drawerLayout.openDrawer(GravityCompat.START)
                    } else {
                        drawerLayout.closeDrawer(GravityCompat.START)
                    }
                }
            }
            drawerRepository.isLocked().collect { locked ->
                drawerLayout.setDrawerLockMode(
                    if (locked) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED
                )
            }
        }
    }
}
