package theme

import androidx.compose.ui.graphics.Color

/** The ride-status footer's buttons (Details, Done, Ticket). */
val FooterButtonColor: Color = Color(0xFF00796B)
