/*
 * Turns a TextResource into a String inside composition, using the composition's context and
 * configuration.
 */
package text.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import text.TextResource

/**
 * Resolves the text in composition; reading the configuration resolves it again when the
 * configuration (for example the locale) changes.
 */
@Composable
fun TextResource.resolve(): String {
    // The value read here is thrown away; only the read itself matters.
    LocalConfiguration.current
    return resolve(LocalContext.current)
}
