package app.mapping;

import io.reactivex.rxjava3.core.Maybe;

import app.location.Location;

/**
 * Single-method contract that turns a Location into the known place there, if any.
 */
public interface AddressMapper {
  Maybe<Location.KnownLocation> map(Location location);
}
