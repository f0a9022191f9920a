package app.mapping

import app.time.TimeProvider

/** Made by TimeBasedServiceFactory; it holds no more than the constructor that factory calls. */
@Suppress("unused")
class TimeBasedService(private val timeProvider: TimeProvider)
