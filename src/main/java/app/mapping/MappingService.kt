package app.mapping

/** Made by MappingServiceFactory; it holds no more than the constructor that factory calls. */
@Suppress("unused")
class MappingService(private val mappingDependencies: MappingDependencies)
