package app.di

/** Leaving with edits that were not confirmed: the discard question is asked. */
internal data object CallbackResult
