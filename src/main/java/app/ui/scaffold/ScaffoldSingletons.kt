package app.ui.scaffold

import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

/**
 * Each lambda is created once here, so every caller shares the same instance.
 * They are Scaffold's default slots: first those of the form taking content window insets, then
 * those of the form without.
 */
object ScaffoldSingletons {
    val insetsTopBar: @Composable () -> Unit = { }

    val insetsBottomBar: @Composable () -> Unit = { }

    val insetsSnackbarHost: @Composable (SnackbarHostState) -> Unit = { hostState -> SnackbarHost(hostState) }

    val insetsFloatingActionButton: @Composable () -> Unit = { }

    val topBar: @Composable () -> Unit = { }

    val bottomBar: @Composable () -> Unit = { }

    val snackbarHost: @Composable (SnackbarHostState) -> Unit = { hostState -> SnackbarHost(hostState) }

    val floatingActionButton: @Composable () -> Unit = { }
}
