package email.state

import app.resources.StringIds
import text.TextResource

sealed interface EmailState {

    val email: String
    val message: TextResource
    val isSaveEnabled: Boolean
    val isInvalid: Boolean

    data object Initializing : EmailState {
        /**
         * Before loading, the email is empty, a placeholder is shown and saving stays disabled.
         */
        override val email: String = ""
        override val message: TextResource = TextResource.of(StringIds.emailPlaceholder)
        override val isInvalid: Boolean = true
        override val isSaveEnabled = false
    }

    class Saving(
        override val email: String,
        val allowBlank: Boolean,
    ) : EmailState {
        override val message: TextResource
            get() = allowBlank.providerPromptOrEmpty()
        override val isInvalid = true
        override val isSaveEnabled: Boolean
            get() = false

        /**
         * Saving is a plain class, so equality is written by hand over email and allowBlank only,
         * matching hashCode below.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Saving) return false

            if (email != other.email) return false
            if (allowBlank != other.allowBlank) return false

            return true
        }

        override fun hashCode(): Int {
            var result = email.hashCode()
            // Standard 31-multiplier combine, so equal states always give equal hashes.
            result = 31 * result + allowBlank.hashCode()
            return result
        }

        override fun toString(): String = "Saving(email=$email, allowBlank=$allowBlank)"
    }

    data class Ready(
        override val email: String,
        val previousEmail: String,
        val allowBlank: Boolean,
    ) : EmailState {
        override val message: TextResource
            get() = allowBlank.providerPromptOrEmpty()
        /**
         * Once ready the input is valid; Saving reports it invalid and never saveable.
         */
        override val isInvalid = false

        // A changed, non-blank email counts; a blank one only when it is allowed.
        override val isSaveEnabled: Boolean
            get() = previousEmail != email && (!email.isBlank() || allowBlank)
    }
}
