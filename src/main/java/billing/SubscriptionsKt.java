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

import rides.RideFilter;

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

   public static final RideFilter statusOf(RidePage page) {
      return toStatusEnum(page);
   }

   public static final BookingsUiState mapPages(BookingsData data, BookingMapper mapper) {
      return toUiState(data, mapper);
   }

   /**
    * Null passes through unchanged. The week is a fixed 7 days of elapsed time, with no time-zone
    * adjustment.
    */
   private static final Instant addOneWeek(Instant instant) {
      return instant != null ? instant.plus(7L, ChronoUnit.DAYS) : null;
   }

   // Same local time as the given instant, on the day after the current date.
   private static final Instant atSameTimeNextDay(Instant instant, ZoneId zone, TimeProvider timeProvider) {
      // ZonedDateTime.of moves a clock time that falls in a daylight-saving gap forward, so the
      // result can differ from the source clock time.
      return instant != null
            ? ZonedDateTime.of(timeProvider.now().toLocalDate().plusDays(1L), LocalTime.from(instant.atZone(zone)), zone)
            .toInstant() : null;
   }

   private static final boolean containsFailedPayments(Set pages) {
      Iterable iterable = (Iterable) pages;
      // Returns early for an empty collection. A null set still reaches iterator() and throws
      // NullPointerException.
      if (iterable instanceof Collection && ((Collection) iterable).isEmpty()) {
         return false;
      }
      Iterator iterator = iterable.iterator();
      while (iterator.hasNext()) {
         // The cast throws ClassCastException for any element that is not a RidePage.
         if ((RidePage) iterator.next() instanceof RidePage.FailedPayments) {
            return true;
         }
      }
      return false;
   }

   private static final RideFilter toStatusEnum(RidePage $this$toStatusEnum) {
      if ($this$toStatusEnum instanceof RidePage.Active) {
         return RideFilter.ACTIVE;
      } else if ($this$toStatusEnum instanceof RidePage.Past) {
         return RideFilter.PAST;
      } else if ($this$toStatusEnum instanceof RidePage.FailedPayments) {
         return RideFilter.FAILED_PAYMENTS;
      } else {
         // A new RidePage subtype must be added here, or this throws.
         throw new NoWhenBranchMatchedException();
      }
   }

   /**
    * Rebuilds every page with its rides and series mapped. The loading and hasMore flags are
    * copied, and failed-payment items are passed on as they are.
    */
   private static final BookingsUiState toUiState(BookingsData data, BookingMapper mapper) {
      boolean loading = data.isLoading();
      Iterable pages = (Iterable) data.getPages();
      Collection mappedPages = new ArrayList<>(CollectionsKt.x(pages, 10));
      for (RidePage page : (Iterable<RidePage>) pages) {
         RidePage mappedPage;
         if (page instanceof RidePage.Active) {
            RidePage.Active active = (RidePage.Active) page;
            Iterable rides = (Iterable) active.getRides();
            ArrayList mappedRides = new ArrayList<>(CollectionsKt.x(rides, 10));
            for (RideBooking ride : (Iterable<RideBooking>) rides) {
               mappedRides.add(mapper.mapRide(ride));
            }
            Iterable series = (Iterable) active.getSeries();
            ArrayList mappedSeries = new ArrayList<>(CollectionsKt.x(series, 10));
            for (RideSeriesBooking seriesBooking : (Iterable<RideSeriesBooking>) series) {
               mappedSeries.add(mapper.mapSeries(seriesBooking));
            }
            boolean hasMore = active.hasMore();
            boolean pageLoading = active.isLoading();
            // The argument order is (loading, hasMore, rides, series); swapping the two booleans
            // would still compile.
            mappedPage = new RidePage.Active(pageLoading, hasMore, mappedRides, mappedSeries);
         } else if (page instanceof RidePage.Past) {
            RidePage.Past past = (RidePage.Past) page;
            Iterable rides = (Iterable) past.getRides();
            ArrayList mappedRides = new ArrayList<>(CollectionsKt.x(rides, 10));
            for (RideBooking ride : (Iterable<RideBooking>) rides) {
               mappedRides.add(mapper.mapRide(ride));
            }
            boolean hasMore = past.hasMore();
            boolean pageLoading = past.isLoading();
            mappedPage = new RidePage.Past(pageLoading, hasMore, mappedRides);
         } else {
            // An unknown page subtype stops the whole mapping; no partial result is returned.
            if (!(page instanceof RidePage.FailedPayments)) {
               throw new NoWhenBranchMatchedException();
            }
            mappedPage = new RidePage.FailedPayments(((RidePage.FailedPayments) page).getItems());
         }
         mappedPages.add(mappedPage);
      }
      Set pageSet = CollectionsKt.h1(mappedPages);
      return new BookingsUiState(loading, pageSet);
   }
}
