package app.mapping;

import Lh.j_2;

import geo.Location;

/**
 * Single-method contract that turns a Location into a j_2.
 */
public interface AddressMapper {
  j_2 map(Location $this$map);
}
