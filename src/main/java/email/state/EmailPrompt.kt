package email.state

import com.dormeria.R
import text.TextResource

/**
 * The hint under the e-mail field: that it may stay empty when blank is allowed, else none.
 */
internal fun Boolean.providerPromptOrEmpty(): TextResource =
    if (this) TextResource.of(R.string.email_optional) else TextResource.of("")
