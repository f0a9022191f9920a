package services

import java.util.ServiceLoader

/**
 * Creates the booking models from the first ServiceImpl registered with ServiceLoader; first()
 * throws NoSuchElementException when none is registered.
 */
fun load(): BookingModels =
    ServiceLoader.load(ServiceImpl::class.java)
        .first()
        .create()
