/*
 * Holds one fixed light palette and wraps content in a Material theme built from it. The invoke
 * operator maps five palette roles onto Material's light colours, so Material components and code
 * that reads AppTheme.colors draw with the same values.
 */
package theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The app's theme: `AppTheme.colors.x` for a colour, `AppTheme { content }` to wrap content in it.
 */
object AppTheme {
    /**
     * Created once when the object initialises, so every caller reads the same instance.
     */
    val colors: AppColors = AppColors(
        background = Color(0xFFFFFFFF),
        onBackground = Color(0xFF1C1B1F),
        surface = Color(0xFFFAFAFA),
        outline = Color(0xFFDDDDDD),
        border = Color(0xFFBDBDBD),
        textPrimary = Color(0xFF1C1B1F),
        textSecondary = Color(0xFF6B6B6B),
        content = Color(0xFF1C1B1F),
        iconTint = Color(0xFF3A3A3A),
        action = Color(0xFF00796B),
        notificationDot = Color(0xFFD32F2F),
        interactive = Color(0xFF00796B),
        buttonContainer = Color(0xFF00796B),
        buttonContent = Color(0xFFFFFFFF),
        disabledContainer = Color(0xFFE0E0E0),
        disabledContent = Color(0xFF9E9E9E),
        error = Color(0xFFC62828),
    )

    @Composable
    operator fun invoke(content: @Composable () -> Unit) {
        // Material roles not passed here keep lightColors' defaults, so components that read them,
        // such as secondary or error, do not draw with this palette.
        MaterialTheme(
            colors = lightColors(
                primary = colors.action,
                background = colors.background,
                surface = colors.surface,
                onBackground = colors.onBackground,
                onSurface = colors.textPrimary,
            ),
            content = content,
        )
    }
}
