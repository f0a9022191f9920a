package app.booking

import app.mapping.AreaSource
import store.AreaStore

/** Made by AreaFactory; it holds no more than the constructor that factory calls. */
@Suppress("unused")
class AreaFeature(
    private val areaSource: AreaSource,
    private val areaStore: AreaStore,
)
