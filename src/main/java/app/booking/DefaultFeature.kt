package app.booking

/** Made by SingletonFactory; it holds no more than the constructor that factory calls. */
class DefaultFeature
