package app.mapping;

import android.location.Address;

import address.AddressFormatter;

import app.geo.Location;

import places.Place;

public abstract class GeocoderResultMapper {
  public static final Place.KnownLocation mapAddress(Address $this$mapAddress,
      Location fallback, AddressFormatter addressFormatter) {
    Place.KnownLocation knownLocation = buildAddress(
        $this$mapAddress, fallback, addressFormatter);

    return knownLocation;
  }

  private static final Place.KnownLocation buildAddress(Address $this$buildAddress,
      Location fallback, AddressFormatter addressFormatter) {
    Place.KnownLocation knownLocation = new Place.KnownLocation(fallback, addressFormatter.formatPlatformAddress($this$buildAddress), $this$buildAddress.getAddressLine(0), null, $this$buildAddress.getPostalCode(), $this$buildAddress.getLocality(), $this$buildAddress.getAdminArea(), $this$buildAddress.getCountryName(), null);

    return knownLocation;
  }
}
