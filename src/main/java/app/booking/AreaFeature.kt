package app.booking

import app.mapping.AreaSource
import store.AreaStore

/** Made by AreaFactory; the first commit holds no more of it than the constructor that factory calls. */
@Suppress("unused")
class AreaFeature(
    private val areaSource: AreaSource,
    private val areaStore: AreaStore,
)
