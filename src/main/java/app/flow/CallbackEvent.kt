package app.flow

/** The event a CallbackSource hands to requestEvent's callback. */
interface CallbackEvent
