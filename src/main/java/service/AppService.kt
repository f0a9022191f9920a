package service

/**
 * The app's services as the main activity holds them; the root graph is one.
 */
interface AppService
