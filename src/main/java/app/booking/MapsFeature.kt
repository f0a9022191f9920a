package app.booking

import app.mapping.AddressMapper
import io.reactivex.rxjava3.core.Scheduler

/** Made by MapsFactory; it holds no more than the constructor that factory calls. */
@Suppress("unused")
class MapsFeature(
    private val addressMapper: AddressMapper,
    private val scheduler: Scheduler,
)
