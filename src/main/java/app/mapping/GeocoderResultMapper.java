/*
 * Builds a known place from a platform geocoder Address: coordinates come from the fallback
 * location, display text from the formatter, and the address line, postal code, locality, admin
 * area and country from the Address.
 */
package app.mapping;

import android.location.Address;

import address.AddressFormatter;

import app.geo.Location;

import places.Place;

public abstract class GeocoderResultMapper {
  public static final Place.KnownLocation mapAddress(Address address,
      Location fallback, AddressFormatter addressFormatter) {
    return buildAddress(
        address, fallback, addressFormatter);
  }

  private static final Place.KnownLocation buildAddress(Address address,
      Location fallback, AddressFormatter addressFormatter) {
    // Two constructor slots are always null; getAddressLine(0) gives null when the Address holds
    // no lines.
    return new Place.KnownLocation(fallback, addressFormatter.formatPlatformAddress(address), address.getAddressLine(0), null, address.getPostalCode(), address.getLocality(), address.getAdminArea(), address.getCountryName(), null);
  }
}
