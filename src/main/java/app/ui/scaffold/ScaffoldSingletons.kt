package app.ui.scaffold

import O.g1_2
import O.h1_2
import androidx.compose.runtime.Composable

/**
 * Each lambda is created once here, so every caller shares the same instance.
 */
object ScaffoldSingletons {
    val lambda1: @Composable () -> Unit = { }

    val lambda2: @Composable () -> Unit = { }

    val lambda3: @Composable (h1_2) -> Unit = { p -> g1_2.b(p) }

    val lambda4: @Composable () -> Unit = { }

    val lambda5: @Composable () -> Unit = { }

    val lambda6: @Composable () -> Unit = { }

    val lambda7: @Composable (h1_2) -> Unit = { p -> g1_2.b(p) }

    val lambda8: @Composable () -> Unit = { }
}
