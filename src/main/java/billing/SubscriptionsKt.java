/*
 * Helpers for the bookings state: shifting an instant by one week or to the next day, finding a
 * failed-payments tab, mapping a tab to its API filter type, and turning loaded tab data into a
 * ViewState. To build the ViewState, every ride and series is run through a BookingMapper. Each
 * public method forwards to a private one with the same arguments.
 */
package billing;

import app.time.TimeProvider;

import ixvilin.BookingMapper;
import ixvilin.RideBooking;
import ixvilin.RideSeriesBooking;

import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

import com.dormeria.lib.api.v1.models.ApiRideFilterType;

public abstract class SubscriptionsKt {
   public static final Instant plusOneWeek(Instant instant) {
      return addOneWeek(instant);
   }

   public static final Instant nextDayAtSameTime(Instant instant, ZoneId zone, TimeProvider timeProvider) {
      return atSameTimeNextDay(instant, zone, timeProvider);
   }

   public static final boolean hasFailedPayments(Set pages) {
      return containsFailedPayments(pages);
   }

   public static final ApiRideFilterType statusOf(RideTab page) {
      return toStatusEnum(page);
   }

   public static final ViewState mapPages(State data, BookingMapper mapper) {
      return toUiState(data, mapper);
   }

   private static final Instant addOneWeek(Instant instant) {
      // Adds exactly seven 24-hour days, so the local time of day can move by an hour across a
      // daylight-saving change. A null input gives null.
      return instant != null ? instant.plus(7L, ChronoUnit.DAYS) : null;
   }

   // Same local time as the given instant, on the day after the current date.
   private static final Instant atSameTimeNextDay(Instant instant, ZoneId zone, TimeProvider timeProvider) {
      // The time of day comes from converting the instant into zone, and the result is built in
      // that same zone. ZonedDateTime.of moves a time that falls into a daylight-saving gap
      // forward. A null instant gives null, and timeProvider is not used in that case.
      return instant != null
            ? ZonedDateTime.of(timeProvider.currentLocalDateTime().toLocalDate().plusDays(1L), LocalTime.from(instant.atZone(zone)), zone)
            .toInstant() : null;
   }

   private static final boolean containsFailedPayments(Set pages) {
      Iterable iterable = pages;
      // An empty collection returns false without iterating. Otherwise the loop stops at the first
      // FailedPayments tab it finds.
      if (iterable instanceof Collection && ((Collection) iterable).isEmpty()) {
         return false;
      }
      Iterator iterator = iterable.iterator();
      while (iterator.hasNext()) {
         // The cast throws ClassCastException for any element that is not a RideTab.
         if ((RideTab) iterator.next() instanceof RideTab.FailedPayments) {
            return true;
         }
      }
      return false;
   }

   private static final ApiRideFilterType toStatusEnum(RideTab page) {
      // A null page matches no branch and also ends in the throw below.
      if (page instanceof RideTab.Active) {
         return ApiRideFilterType.ACTIVE;
      } else if (page instanceof RideTab.Past) {
         return ApiRideFilterType.PAST;
      } else if (page instanceof RideTab.FailedPayments) {
         return ApiRideFilterType.FAILED_PAYMENTS;
      } else {
         // A new RideTab subtype must be added here, or this throws.
         throw new NoWhenBranchMatchedException();
      }
   }

   /**
    * Rebuilds every page with its rides and series mapped. The selected and loading flags are
    * copied, and the failed-payments tab is passed on as it is.
    */
   private static final ViewState toUiState(State data, BookingMapper mapper) {
      // Only reads the input State and builds a new ViewState from it.
      boolean hasOngoingRide = data.getHasOngoingRide();
      Iterable pages = data.getTabs();
      // collectionSizeOrDefault uses the source size when the source is a Collection and 10
      // otherwise. It only sets the starting capacity.
      Collection mappedPages = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pages, 10));
      for (RideTab page : (Iterable<RideTab>) pages) {
         RideTab mappedPage;
         if (page instanceof RideTab.Active) {
            RideTab.Active active = (RideTab.Active) page;
            Iterable rides = active.getRides();
            ArrayList mappedRides = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rides, 10));
            for (RideBooking ride : (Iterable<RideBooking>) rides) {
               mappedRides.add(mapper.mapRideBooking(ride));
            }
            Iterable series = active.getRideSeries();
            ArrayList mappedSeries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(series, 10));
            for (RideSeriesBooking seriesBooking : (Iterable<RideSeriesBooking>) series) {
               mappedSeries.add(mapper.mapSeries(seriesBooking));
            }
            boolean selected = active.getSelected();
            boolean pageLoading = active.isLoading();
            // The argument order is (selected, loading, rides, series); swapping the two booleans
            // would still compile.
            mappedPage = new RideTab.Active(selected, pageLoading, mappedRides, mappedSeries);
         } else if (page instanceof RideTab.Past) {
            RideTab.Past past = (RideTab.Past) page;
            Iterable rides = past.getRides();
            ArrayList mappedRides = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rides, 10));
            for (RideBooking ride : (Iterable<RideBooking>) rides) {
               mappedRides.add(mapper.mapRideBooking(ride));
            }
            boolean selected = past.getSelected();
            boolean pageLoading = past.isLoading();
            mappedPage = new RideTab.Past(selected, pageLoading, mappedRides);
         } else {
            // Null or any other RideTab subtype throws here, which stops the whole mapping.
            if (!(page instanceof RideTab.FailedPayments)) {
               throw new NoWhenBranchMatchedException();
            }
            // A FailedPayments tab carries only its selected flag, so a new instance is made with
            // that flag.
            mappedPage = new RideTab.FailedPayments(((RideTab.FailedPayments) page).getSelected());
         }
         mappedPages.add(mappedPage);
      }
      // toSet drops mapped tabs that are equal by equals and keeps the order in which they were
      // first seen.
      Set pageSet = CollectionsKt.toSet(mappedPages);
      return new ViewState(hasOngoingRide, pageSet);
   }
}
