/*
 * Builds the ride presenter by pulling one value from each of fourteen providers and passing them,
 * in one fixed order, to the RidePresenter constructor. AppComponent creates it through create()
 * with positional raw providers and wraps it in DoubleCheck, so there get() runs once per
 * component. createPresenter performs the same construction from already resolved values, and
 * get() delegates to it.
 */
package app.component;

import drawer.DrawerRepository;

import app.factories.DetailsSource;
import app.factories.RouteSource;
import app.factories.StatusSource;
import app.factories.TicketSource;

import app.time.TimeFormatter;
import app.time.TimeProvider;
import app.time.TimeRangeFormatter;

import address.AddressFormatter;

import paymentactions.FormatMoneyAction;
import paymentactions.FormatPaymentMethodAction;

import com.jakewharton.rxrelay3.PublishRelay;

import de.halfbit.knot3.CompositeKnot;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ride.RideState;
import ride.Signal;

import android.content.res.Resources;

/**
 * Produces a RidePresenter from fourteen providers. The constructor, create() and createPresenter all
 * take them in the same order that is passed on to the RidePresenter constructor.
 */
public final class ServiceFactory implements Factory<RidePresenter> {
  /**
   * In AppComponent this is the cached knotProvider, whose knot is built from the thirteen-member
   * set.
   */
  private final Provider<CompositeKnot<RideState>> knot;

  /**
   * AppComponent passes the same cached relay it gives to the profile, payment and event bus
   * factories.
   */
  private final Provider<PublishRelay<Signal>> signaler;

  private final Provider<Resources> resources;

  private final Provider<TimeFormatter> timeFormatter;

  private final Provider<TimeRangeFormatter> timeRangeFormatter;

  private final Provider<AddressFormatter> addressFormatter;

  private final Provider<FormatMoneyAction> formatMoneyAction;

  private final Provider<FormatPaymentMethodAction> formatPaymentMethodAction;

  private final Provider<TimeProvider> timeProvider;

  private final Provider<DrawerRepository> drawerRepository;

  /**
   * The last four come from AppComponent's cached event, dispatcher, logger and event-source
   * wrappers, in that order.
   */
  private final Provider<DetailsSource> detailsSource;

  private final Provider<StatusSource> statusSource;

  private final Provider<RouteSource> routeSource;

  private final Provider<TicketSource> ticketSource;

  public ServiceFactory(Provider<CompositeKnot<RideState>> knot, Provider<PublishRelay<Signal>> signaler,
      Provider<Resources> resources, Provider<TimeFormatter> timeFormatter,
      Provider<TimeRangeFormatter> timeRangeFormatter,
      Provider<AddressFormatter> addressFormatter,
      Provider<FormatMoneyAction> formatMoneyAction,
      Provider<FormatPaymentMethodAction> formatPaymentMethodAction,
      Provider<TimeProvider> timeProvider, Provider<DrawerRepository> drawerRepository,
      Provider<DetailsSource> detailsSource, Provider<StatusSource> statusSource,
      Provider<RouteSource> routeSource, Provider<TicketSource> ticketSource) {
    // Stores the providers without calling them, so no dependency is resolved until get().
    this.knot = knot;
    this.signaler = signaler;
    this.resources = resources;
    this.timeFormatter = timeFormatter;
    this.timeRangeFormatter = timeRangeFormatter;
    this.addressFormatter = addressFormatter;
    this.formatMoneyAction = formatMoneyAction;
    this.formatPaymentMethodAction = formatPaymentMethodAction;
    this.timeProvider = timeProvider;
    this.drawerRepository = drawerRepository;
    this.detailsSource = detailsSource;
    this.statusSource = statusSource;
    this.routeSource = routeSource;
    this.ticketSource = ticketSource;
  }

  @Override
  public RidePresenter get() {
    // Each call resolves every provider again in declaration order, so one that throws stops the
    // build before RidePresenter is made; without an outer cache, two calls give two presenters.
    return createPresenter(knot.get(), signaler.get(), resources.get(), timeFormatter.get(), timeRangeFormatter.get(), addressFormatter.get(), formatMoneyAction.get(), formatPaymentMethodAction.get(), timeProvider.get(), drawerRepository.get(), detailsSource.get(), statusSource.get(), routeSource.get(), ticketSource.get());
  }

  public static ServiceFactory create(Provider<CompositeKnot<RideState>> knot, Provider<PublishRelay<Signal>> signaler,
      Provider<Resources> resources, Provider<TimeFormatter> timeFormatter,
      Provider<TimeRangeFormatter> timeRangeFormatter,
      Provider<AddressFormatter> addressFormatter,
      Provider<FormatMoneyAction> formatMoneyAction,
      Provider<FormatPaymentMethodAction> formatPaymentMethodAction,
      Provider<TimeProvider> timeProvider, Provider<DrawerRepository> drawerRepository,
      Provider<DetailsSource> detailsSource, Provider<StatusSource> statusSource,
      Provider<RouteSource> routeSource, Provider<TicketSource> ticketSource) {
    // Static form of the constructor; AppComponent calls this one.
    return new ServiceFactory(knot, signaler, resources, timeFormatter, timeRangeFormatter, addressFormatter, formatMoneyAction, formatPaymentMethodAction, timeProvider, drawerRepository, detailsSource, statusSource, routeSource, ticketSource);
  }

  public static RidePresenter createPresenter(CompositeKnot<RideState> knot, PublishRelay<Signal> signaler,
      Resources resources, TimeFormatter timeFormatter,
      TimeRangeFormatter timeRangeFormatter, AddressFormatter addressFormatter,
      FormatMoneyAction formatMoneyAction,
      FormatPaymentMethodAction formatPaymentMethodAction, TimeProvider timeProvider,
      DrawerRepository drawerRepository, DetailsSource detailsSource,
      StatusSource statusSource, RouteSource routeSource, TicketSource ticketSource) {
    // Makes a new RidePresenter on every call; nothing here checks the arguments for null.
    return new RidePresenter(knot, signaler, resources, timeFormatter, timeRangeFormatter, addressFormatter, formatMoneyAction, formatPaymentMethodAction, timeProvider, drawerRepository, detailsSource, statusSource, routeSource, ticketSource);
  }
}
