/*
 * Dagger Factory whose get builds a new IxviLinRepositoryImpl on every call; create returns a new
 * factory.
 */
package ixvilin;

import dagger.internal.Factory;

/**
 * Creates the bookings repository; the component keeps one per graph.
 */
public final class IxviLinRepositoryFactory implements Factory<IxviLinRepository> {
  public static IxviLinRepositoryFactory create() {
    return new IxviLinRepositoryFactory();
  }

  @Override
  public IxviLinRepository get() {
    return new IxviLinRepositoryImpl();
  }
}
