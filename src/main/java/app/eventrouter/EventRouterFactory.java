/*
 * A Dagger Factory that makes a new EnvironmentGuard on each call to get, taking a time formatter
 * and a time range formatter from its two providers at that moment rather than when the factory is
 * created.
 */
package app.eventrouter;

import app.environment.EnvironmentGuard;
import app.time.TimeFormatter;
import app.time.TimeRangeFormatter;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EventRouterFactory implements Factory<EnvironmentGuard> {
  private final Provider<TimeFormatter> timeFormatter;

  private final Provider<TimeRangeFormatter> timeRangeFormatter;

  private EventRouterFactory(Provider<TimeFormatter> timeFormatter, Provider<TimeRangeFormatter> timeRangeFormatter) {
    this.timeFormatter = timeFormatter;
    this.timeRangeFormatter = timeRangeFormatter;
  }

  /**
   * create only stores the providers, so nothing is resolved until get is called.
   */
  public static EventRouterFactory create(Provider<TimeFormatter> timeFormatter, Provider<TimeRangeFormatter> timeRangeFormatter) {
    return new EventRouterFactory(timeFormatter, timeRangeFormatter);
  }

  @Override
  public EnvironmentGuard get() {
    return new EnvironmentGuard(timeFormatter.get(), timeRangeFormatter.get());
  }
}
