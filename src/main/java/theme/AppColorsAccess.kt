package theme

import androidx.compose.runtime.Composable

/** The app's colours, for composables. */
@Composable
fun appColors(): AppColors = AppTheme.colors
