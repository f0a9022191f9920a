/*
 * Maps ride input into request models. mapActions turns each passenger spec into a RideField in
 * list order, using a type code and a string value chosen by the spec's subtype. mapRide takes a
 * booking's id value and, only when the booking has info, its label and value.
 */
package app.mapping;

import com.dormeria.feature.ride.creation.actions.util.RideCreation;
import com.dormeria.feature.ride.creation.actions.util.RideField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;

import com.dormeria.feature.ride.creation.actions.util.Booking;

import ride.PassengerSpec;

public abstract class RideActionMapper {
  public static final List mapActions(List specs) {

    return toFieldList(specs);
  }

  public static final RideCreation mapRide(
      Booking booking) {
    return toRideCreation(booking);
  }

  /**
   * Guest specs map to the Boolean code with their value, adult specs to the Integer code with
   * their count, and child specs to the String code with their text; every value is turned into a
   * string.
   */
  private static final Pair<Integer, String> toPair(PassengerSpec spec) {
    Pair<Integer, String> pair;
    if (spec instanceof PassengerSpec.GuestSpec) {
      pair = TuplesKt.to(RideField.Value.ValueType.Boolean.getCode(), String.valueOf(((PassengerSpec.GuestSpec) spec).getValue()));
    } else {
      if (spec instanceof PassengerSpec.AdultSpec) {
        pair = TuplesKt.to(RideField.Value.ValueType.Integer.getCode(), String.valueOf(((PassengerSpec.AdultSpec) spec).getCount()));
      } else {
        if (spec instanceof PassengerSpec.ChildSpec) {
          pair = TuplesKt.to(RideField.Value.ValueType.String.getCode(), String.valueOf(((PassengerSpec.ChildSpec) spec).getText()));
        } else {
          // Any other PassengerSpec subtype fails the whole mapping.
          throw new NoWhenBranchMatchedException();
        }
      }
    }


    return pair;
  }

  private static final List toFieldList(List specs) {
    // Capacity is the spec count, because each spec yields exactly one field.
    List fields = new ArrayList(CollectionsKt.collectionSizeOrDefault(specs, 10));
    Iterator iterator = specs.iterator();
    while (iterator.hasNext()) {
      PassengerSpec spec = (PassengerSpec) iterator.next();
      Pair<Integer, String> pair = toPair(spec);

      int type = pair.getFirst();
      String value = pair.getSecond();

      // The first two arguments are always 0. For example, an adult spec with count 2 becomes
      // RideField(0, 0, its type, Value(Integer code, "2")).
      fields.add(new RideField(0, 0, spec.getType(), new RideField.Value(type, value)));
    }

    return fields;
  }

  private static final RideCreation toRideCreation(
      Booking booking) {
    String id = booking.getId().getValue();
    Booking.Info info = booking.getInfo();
    RideCreation.Info rideInfo = null;

    // With no booking info, rideInfo stays null and is passed on as null.
    if (info != null) {
      rideInfo = new RideCreation.Info(info.getLabel(), info
          .getValue());
    }

    // The first argument is always 0; the id is the unwrapped string from the booking id.
    return new RideCreation(0, id, rideInfo);
  }
}
