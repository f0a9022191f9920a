package app.di

import domain.Passenger

/** The passengers handed to the caller as the screen closes. */
internal data class CallbackEvent(val passengers: List<Passenger>)
