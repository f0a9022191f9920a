package app.ui.scaffold

import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

/**
 * Each lambda is created once here, so every caller shares the same instance.
 */
object ScaffoldSingletons {
    val lambda1: @Composable () -> Unit = { }

    val lambda2: @Composable () -> Unit = { }

    val lambda3: @Composable (SnackbarHostState) -> Unit = { p -> SnackbarHost(p) }

    val lambda4: @Composable () -> Unit = { }

    val lambda5: @Composable () -> Unit = { }

    val lambda6: @Composable () -> Unit = { }

    val lambda7: @Composable (SnackbarHostState) -> Unit = { p -> SnackbarHost(p) }

    val lambda8: @Composable () -> Unit = { }
}
