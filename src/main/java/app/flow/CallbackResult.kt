package app.flow

/** The result a CallbackSource hands to requestResult's callback. */
interface CallbackResult
