package app.booking

import app.events.EventQueue
import app.mapping.SearchSource

/** Made by SearchStateFactory; it holds no more than the constructor that factory calls. */
@Suppress("unused")
class SearchFeature(
    private val searchSource: SearchSource,
    private val eventQueue: EventQueue<*>,
)
