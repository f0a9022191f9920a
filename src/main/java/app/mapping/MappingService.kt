package app.mapping

/** Made by MappingServiceFactory; the first commit holds no more of it than the constructor that factory calls. */
@Suppress("unused")
class MappingService(private val mappingDependencies: MappingDependencies)
