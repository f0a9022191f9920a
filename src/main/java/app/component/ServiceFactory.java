package app.component;

import app.bookings.BookingsProvider;

import app.factories.DetailsSource;
import app.factories.RouteSource;
import app.factories.StatusSource;
import app.factories.TicketSource;

import app.time.TimeFormatter;
import app.time.TimeProvider;
import app.time.TimeRangeFormatter;

import address.AddressFormatter;

import app.formatting.FormatMoneyAction;
import app.formatting.FormatPaymentMethodAction;

import app.feature.FeatureBuilder;

import app.mapping.RideMapper;

import Zg.e_2;

import android.content.res.Resources;

/**
 * Produces a RidePresenter from fourteen providers. The constructor, create() and createHost all
 * take them in the same order that is passed on to the RidePresenter constructor.
 */
public final class ServiceFactory implements e_2<RidePresenter> {
  private final Zg.j_2<FeatureBuilder> featureBuilder;

  private final Zg.j_2<RideMapper> mapper;

  private final Zg.j_2<Resources> resources;

  private final Zg.j_2<TimeFormatter> timeFormatter;

  private final Zg.j_2<TimeRangeFormatter> timeRangeFormatter;

  private final Zg.j_2<AddressFormatter> addressFormatter;

  private final Zg.j_2<FormatMoneyAction> formatMoneyAction;

  private final Zg.j_2<FormatPaymentMethodAction> formatPaymentMethodAction;

  private final Zg.j_2<TimeProvider> timeProvider;

  private final Zg.j_2<BookingsProvider> bookingsProvider;

  private final Zg.j_2<DetailsSource> detailsSource;

  private final Zg.j_2<StatusSource> statusSource;

  private final Zg.j_2<RouteSource> routeSource;

  private final Zg.j_2<TicketSource> ticketSource;

  /**
   * Only stores the providers; none is called until get().
   */
  public ServiceFactory(Zg.j_2<FeatureBuilder> featureBuilder, Zg.j_2<RideMapper> mapper,
      Zg.j_2<Resources> resources, Zg.j_2<TimeFormatter> timeFormatter,
      Zg.j_2<TimeRangeFormatter> timeRangeFormatter,
      Zg.j_2<AddressFormatter> addressFormatter,
      Zg.j_2<FormatMoneyAction> formatMoneyAction,
      Zg.j_2<FormatPaymentMethodAction> formatPaymentMethodAction,
      Zg.j_2<TimeProvider> timeProvider, Zg.j_2<BookingsProvider> bookingsProvider,
      Zg.j_2<DetailsSource> detailsSource, Zg.j_2<StatusSource> statusSource,
      Zg.j_2<RouteSource> routeSource, Zg.j_2<TicketSource> ticketSource) {
    this.featureBuilder = featureBuilder;
    this.mapper = mapper;
    this.resources = resources;
    this.timeFormatter = timeFormatter;
    this.timeRangeFormatter = timeRangeFormatter;
    this.addressFormatter = addressFormatter;
    this.formatMoneyAction = formatMoneyAction;
    this.formatPaymentMethodAction = formatPaymentMethodAction;
    this.timeProvider = timeProvider;
    this.bookingsProvider = bookingsProvider;
    this.detailsSource = detailsSource;
    this.statusSource = statusSource;
    this.routeSource = routeSource;
    this.ticketSource = ticketSource;
  }

  /**
   * Calls get() on all fourteen providers and builds a new RidePresenter on every call. Any
   * sharing of instances depends on whatever wraps this factory.
   */
  @Override
  public RidePresenter get() {
    return createHost(featureBuilder.get(), mapper.get(), resources.get(), timeFormatter.get(), timeRangeFormatter.get(), addressFormatter.get(), formatMoneyAction.get(), formatPaymentMethodAction.get(), timeProvider.get(), bookingsProvider.get(), detailsSource.get(), statusSource.get(), routeSource.get(), ticketSource.get());
  }

  public static ServiceFactory create(Zg.j_2<FeatureBuilder> featureBuilder, Zg.j_2<RideMapper> mapper,
      Zg.j_2<Resources> resources, Zg.j_2<TimeFormatter> timeFormatter,
      Zg.j_2<TimeRangeFormatter> timeRangeFormatter,
      Zg.j_2<AddressFormatter> addressFormatter,
      Zg.j_2<FormatMoneyAction> formatMoneyAction,
      Zg.j_2<FormatPaymentMethodAction> formatPaymentMethodAction,
      Zg.j_2<TimeProvider> timeProvider, Zg.j_2<BookingsProvider> bookingsProvider,
      Zg.j_2<DetailsSource> detailsSource, Zg.j_2<StatusSource> statusSource,
      Zg.j_2<RouteSource> routeSource, Zg.j_2<TicketSource> ticketSource) {
    return new ServiceFactory(featureBuilder, mapper, resources, timeFormatter, timeRangeFormatter, addressFormatter, formatMoneyAction, formatPaymentMethodAction, timeProvider, bookingsProvider, detailsSource, statusSource, routeSource, ticketSource);
  }

  /**
   * Static, so a RidePresenter can be built from ready instances without providers. All fourteen
   * arguments pass straight through in their declared order.
   */
  public static RidePresenter createHost(FeatureBuilder featureBuilder, RideMapper mapper,
      Resources resources, TimeFormatter timeFormatter,
      TimeRangeFormatter timeRangeFormatter, AddressFormatter addressFormatter,
      FormatMoneyAction formatMoneyAction,
      FormatPaymentMethodAction formatPaymentMethodAction, TimeProvider timeProvider,
      BookingsProvider bookingsProvider, DetailsSource detailsSource,
      StatusSource statusSource, RouteSource routeSource, TicketSource ticketSource) {
    return new RidePresenter(featureBuilder, mapper, resources, timeFormatter, timeRangeFormatter, addressFormatter, formatMoneyAction, formatPaymentMethodAction, timeProvider, bookingsProvider, detailsSource, statusSource, routeSource, ticketSource);
  }
}
