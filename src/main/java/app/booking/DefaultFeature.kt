package app.booking

/** Made by SingletonFactory; the first commit holds no more of it than the constructor that factory calls. */
class DefaultFeature
