/*
 * Keeps one Revealer per call site across recompositions.
 */
package ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberRevealer(): Revealer = remember { Revealer() }
