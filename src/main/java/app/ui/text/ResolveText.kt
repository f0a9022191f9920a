package app.ui.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import text.TextResource

/** The text for the screen, resolved with the composition's context. */
@Composable
fun resolveText(text: TextResource): String = text.resolve(LocalContext.current)
