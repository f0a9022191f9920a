package theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** A text button's text: medium weight, body size. */
val textButtonStyle: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium)
