package app.di

import app.navigation.RideAction

/** The view model's request to open the passenger selection for [action]. */
internal data class ResponseHandler(val action: RideAction)
