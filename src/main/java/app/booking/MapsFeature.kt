package app.booking

import app.mapping.AddressMapper
import io.reactivex.rxjava3.core.Scheduler

/** Made by MapsFactory; the first commit holds no more of it than the constructor that factory calls. */
@Suppress("unused")
class MapsFeature(
    private val addressMapper: AddressMapper,
    private val scheduler: Scheduler,
)
