package app.mapping

import app.time.TimeProvider

/** Made by TimeBasedServiceFactory; the first commit holds no more of it than the constructor that factory calls. */
@Suppress("unused")
class TimeBasedService(private val timeProvider: TimeProvider)
