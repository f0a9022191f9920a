package theme

import androidx.compose.ui.graphics.Color

/**
 * The app's colours by role.
 */
data class AppColors(
    val background: Color,
    val onBackground: Color,
    val surface: Color,
    val outline: Color,
    val border: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val content: Color,
    val iconTint: Color,
    val action: Color,
    val notificationDot: Color,
    val interactive: Color,
    val buttonContainer: Color,
    val buttonContent: Color,
    val disabledContainer: Color,
    val disabledContent: Color,
    val error: Color,
)
