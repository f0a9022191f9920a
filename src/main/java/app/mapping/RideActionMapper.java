package app.mapping;

import com.dormeria.feature.ride.creation.actions.util.RideCreation;
import com.dormeria.feature.ride.creation.actions.util.RideField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;

import com.dormeria.feature.ride.creation.actions.util.Booking;

import ride.PassengerSpec;

public abstract class RideActionMapper {
  /**
   * Keeps the input order. Any element that is not a PassengerSpec fails the cast.
   */
  public static final List mapActions(List $this$mapActions) {

    return toFieldList($this$mapActions);
  }

  public static final com.dormeria.feature.ride.creation.actions.util.RideCreation mapRide(
      Booking $this$mapRide) {
    com.dormeria.feature.ride.creation.actions.util.RideCreation rideCreation = toRideCreation(
        $this$mapRide);

    return rideCreation;
  }

  /**
   * Encodes a spec as a value-type code plus its value as text: guest as Boolean, number as
   * Integer, child as String. Any other subtype throws NoWhenBranchMatchedException.
   */
  private static final Pair<Integer, String> toPair(PassengerSpec $this$toPair) {
    Pair<Integer, String> pair;
    if (($this$toPair instanceof PassengerSpec.GuestSpec)) {
      pair = TuplesKt.to(RideField.Value.ValueType.Boolean.getCode(), String.valueOf(((PassengerSpec.GuestSpec) $this$toPair).getValue()));
    } else {
      if (($this$toPair instanceof PassengerSpec.AdultSpec)) {
        pair = TuplesKt.to(RideField.Value.ValueType.Integer.getCode(), String.valueOf(((PassengerSpec.AdultSpec) $this$toPair).getCount()));
      } else {
        if (($this$toPair instanceof PassengerSpec.ChildSpec)) {
          pair = TuplesKt.to(RideField.Value.ValueType.String.getCode(), String.valueOf(((PassengerSpec.ChildSpec) $this$toPair).getText()));
        } else {
          throw new NoWhenBranchMatchedException();
        }
      }
    }


    return pair;
  }

  /**
   * Builds exactly one RideField per spec, in the same order, and an empty list gives an empty
   * list. Each field takes the spec key and the encoded type and value.
   */
  private static final List toFieldList(List $this$toFieldList) {
    Iterable $this$map$iv = (Iterable) $this$toFieldList;
    Collection destination$iv$iv = new ArrayList(CollectionsKt.collectionSizeOrDefault($this$map$iv, 10));
    Iterator iterator$iv$iv = $this$map$iv.iterator();
    while (iterator$iv$iv.hasNext()) {
      Object item$iv$iv = iterator$iv$iv.next();
      PassengerSpec it = (PassengerSpec) item$iv$iv;
      Pair<Integer, String> pair = toPair(it);

      int type;
      type = ((Number) pair.getFirst()).intValue();
      String value;
      value = (String) pair.getSecond();

      Object item$iv = new RideField(0, 0, it.getType(), new RideField.Value(type, value));

      destination$iv$iv.add(item$iv);
    }

    return (List) destination$iv$iv;
  }

  private static final com.dormeria.feature.ride.creation.actions.util.RideCreation toRideCreation(
      Booking $this$toRideCreation) {
    String id = $this$toRideCreation.getId().getValue();
    Booking.Info info = $this$toRideCreation.getInfo();
    // Info is optional. It stays null when the booking has none; otherwise the label and value are
    // copied over.
    RideCreation.Info infoFinal = null;

    if (info != null) {
      infoFinal = new RideCreation.Info(info.getLabel(), info
          .getValue());
    }

    return new RideCreation(0, id, infoFinal);
  }
}
