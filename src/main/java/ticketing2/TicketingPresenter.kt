/*
 * Runs a ticket shop screen through a shared MutableStateFlow<ViewState>. A collector started at
 * construction fetches products into a ViewState.Shop. The delegate callbacks then rebuild the
 * selected product's option values with copy, never mutating them in place. One-off outcomes, such
 * as errors or closing with a purchase result, go out on the signaler flow instead of the state.
 * Every callback checks that the current state is a Shop and throws IllegalStateException
 * otherwise, so callbacks are only valid while the shop is shown.
 */
package ticketing2

import androidx.fragment.app.Fragment
import app.location.Location
import app.payment.PaymentMethod
import paymentactions.FormatMoneyAction
import app.purchase.PurchaseTicketingProductsAction
import app.ticketing2.GetTicketingProductsAction
import app.calrivik.Close
import app.calrivik.ShowErrorAction
import app.calrivik.ViewState
import app.calrivik.shop.CalriVikDelegate
import app.time.TimeFormatter
import app.time.TimeProvider
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import ticketing.ProductValue
import ticketing.TicketingProduct
import ticketing.getValue
import ticketing.withEpochDate
import ticketing.withLocation
import ticketing.withTime
import ticketing.withValue

/**
 * eventSlug may be null and is passed unchanged to both the fetch and the purchase action.
 * coroutineScope hosts the loading collector and every purchase, so cancelling it stops all of
 * them.
 */
class TicketingPresenter(
  private val eventSlug: String?,
  private val getTicketingProductsAction: GetTicketingProductsAction,
  private val timeProvider: TimeProvider,
  private val timeFormatter: TimeFormatter,
  private val formatMoneyAction: FormatMoneyAction,
  private val purchaseTicketingProductsAction: PurchaseTicketingProductsAction,
  private val mutableState: MutableStateFlow<ViewState>,
  private val signaler: MutableSharedFlow<Any>,
  private val coroutineScope: CoroutineScope
) : CalriVikDelegate {

  init {
    // Loads the products whenever the shop state has none yet
    coroutineScope.launch {
      // Runs for the presenter's whole lifetime. Each Shop with no tickets starts a fetch, so
      // a Success with an empty list leaves tickets empty, and any later differing Shop
      // fetches again.
      mutableState
        .filterIsInstance<ViewState.Shop>()
        .filter { state -> state.tickets.isEmpty() }
        .collect { state ->
          when (val result = getTicketingProductsAction.execute(eventSlug, state.configOptions)) {
            is GetTicketingProductsAction.Result.Success ->
              mutableState.value = ViewState.Shop(
                isLoading = false,
                tickets = result.value.map { ticket -> ticket.toOffer(state.configOptions) },
                selectedTicketingProductSlug = null,
                configOptions = state.configOptions,
              )
            is GetTicketingProductsAction.Result.Failure -> signaler.emit(
              ShowErrorAction(
                result.value
              )
            )
          }
        }
    }
  }

  /**
   * A null price stays null. Otherwise formatMoneyAction gets true as its second argument only
   * when priceType is MIN. Purchase options whose slug also appears among configOptions are
   * dropped: with config slugs ["a"], purchase options ["a", "b"] become ["b"]. The config values
   * are added back when the purchase maps are built.
   */
  private fun TicketingProduct.toOffer(
    configOptions: List<ProductValue>
  ): ProductOffer =
    ProductOffer(
      id = id,
      slug = slug,
      name = name,
      description = description,
      price = price?.let { price ->
        formatMoneyAction.format(price, priceType == TicketingProduct.MatchMode.MIN)
      },
      purchaseOptions = purchaseOptions.filterNot { it.slug in configOptions.map { it.slug } },
      redemptionOptions = redemptionOptions
    )

  override fun purchaseTicketingProduct(
    paymentMethod: PaymentMethod,
    ticketingProductSlug: String,
    hostFragment: Fragment
  ) {
    // The state is read once before launching, and the coroutine works from this snapshot
    // throughout. Because the last step writes a copy of it, any state change made while the
    // purchase runs is replaced when it finishes.
    val state = mutableState.value
    check(state is ViewState.Shop) { "Unexpected state/step $mutableState}" }

    coroutineScope.launch {
      // If no ticket has this slug, error() throws inside the coroutine, so the exception reaches
      // coroutineScope rather than the caller.
      val productId = state.tickets.find { it.slug == ticketingProductSlug }?.id
        ?: error("Ticketing product with slug $ticketingProductSlug must not be null")
      // isLoading stays true for as long as the purchase action suspends.
      mutableState.value = state.copy(isLoading = true)
      // Both maps are keyed by option slug. Purchase values are put first and config values after,
      // so on a shared slug the config value is the one kept.
      val options = Collections.unmodifiableMap(
          mutableMapOf<String, Any?>().apply {
            // first cannot fail here, because the find above already proved a ticket with this
            // slug exists.
            state.tickets.first { it.slug == ticketingProductSlug}
              .purchaseOptions
              .plus(state.configOptions)
              .forEach { option ->
                put(option.slug, option.getValue())
              }
          }
        )

      val redemptionOptions =
        Collections.unmodifiableMap(
          mutableMapOf<String, Any?>().apply {
            // The !! cannot fail for the same reason as the lookup above.
            state.tickets.find { it.slug == ticketingProductSlug }!!.redemptionOptions.forEach { option ->
              put(option.slug, option.getValue())
            }
          }
        )
      // Receives the product id, the event slug, the host fragment, both option maps and the
      // payment method. It runs to completion before any signal is sent.
      val purchaseResult = purchaseTicketingProductsAction.execute(
        id = productId,
        eventSlug,
        hostFragment,
        options,
        redemptionOptions,
        paymentMethod
      )
        // The failure or success signal is emitted before the loading flag is cleared.
        when(purchaseResult) {
          is PurchaseTicketingProductsAction.Result.Failure -> {
            signaler.emit(ShowErrorAction(purchaseResult.value))
          }
          is PurchaseTicketingProductsAction.Result.Success -> {
            signaler.emit(Close(purchaseResult.value))
          }
        }
      // Puts back the snapshot taken before the purchase, with loading switched off.
      mutableState.value = state.copy(isLoading = false)
    }
  }

  /**
   * Works as a back step. If a product is selected, this only clears the selection. If none is
   * selected, it emits Close(null) to leave the screen, launched because emit suspends.
   */
  override fun onClose() {
    val state = mutableState.value
    check(state is ViewState.Shop) { "Unexpected state/step $mutableState}" }

    if (state.selectedTicketingProductSlug != null) {
      mutableState.value = state.copy(selectedTicketingProductSlug = null)
    } else {
      coroutineScope.launch {
        signaler.emit(Close(null))
      }
    }
  }

  override fun onDateSelected(
    slug: String,
    epochMillis: Long,
    type: ProductValue.FieldType
  ) {
    val state = mutableState.value
    check(state is ViewState.Shop) { "Unexpected state/step $mutableState}" }

    // The four option callbacks share one shape. Only the product whose slug equals the current
    // selection is rebuilt. Within it, only options whose slug matches are replaced, in the
    // purchase or redemption list as type picks. With no selection, no product matches and the
    // tickets keep their content.
    val productSlug = state.selectedTicketingProductSlug

    mutableState.value = state.copy(
      tickets = state.tickets.map { product ->
        if (productSlug == product.slug) {
          when (type) {
            ProductValue.FieldType.PURCHASE -> product.copy(
              purchaseOptions = product.purchaseOptions.map { option ->
                when (option.slug) {
                  // withEpochDate gets the formatter and the slug along with the millis, so it can
                  // store both the value and its displayed text.
                  slug -> option.withEpochDate(timeFormatter, slug, epochMillis)
                  else -> option
                }
              }
            )
            ProductValue.FieldType.REDEMPTION -> product.copy(
              redemptionOptions = product.redemptionOptions.map { option ->
                when (option.slug) {
                  slug -> option.withEpochDate(timeFormatter, slug, epochMillis)
                  else -> option
                }
              }
            )
          }
        } else {
          product
        }
      }
    )
  }

  /**
   * Follows the same per-selection pattern as onDateSelected, storing the chosen location on the
   * matching option.
   */
  override fun onLocationSelected(
    slug: String,
    location: Location,
    type: ProductValue.FieldType
  ) {
    val state = mutableState.value
    check(state is ViewState.Shop) { "Unexpected state/step $mutableState}" }

    val ticketingProductSlug = state.selectedTicketingProductSlug
    mutableState.value = state.copy(
      tickets = state.tickets.map { product ->
        if (ticketingProductSlug == product.slug) {
          when (type) {
            ProductValue.FieldType.PURCHASE -> product.copy(
              purchaseOptions = product.purchaseOptions.map { option ->
                when (option.slug) {
                  slug -> option.withLocation(slug, location)
                  else -> option
                }
              }
            )
            ProductValue.FieldType.REDEMPTION -> product.copy(
              redemptionOptions = product.redemptionOptions.map { option ->
                when (option.slug) {
                  slug -> option.withLocation(slug, location)
                  else -> option
                }
              }
            )
          }
        } else {
          product
        }
      }
    )
  }

  /**
   * value is untyped and handed to withValue as given. Any conversion to the option's kind happens
   * there, not here.
   */
  override fun onValueSelected(
    slug: String,
    value: Any,
    type: ProductValue.FieldType
  ) {
    val state = mutableState.value
    check(state is ViewState.Shop) { "Unexpected state/step $mutableState}" }

    val ticketingProductSlug = state.selectedTicketingProductSlug
    mutableState.value = state.copy(
      tickets = state.tickets.map { product ->
        if (ticketingProductSlug == product.slug) {
          when (type) {
            ProductValue.FieldType.PURCHASE -> product.copy(
              purchaseOptions = product.purchaseOptions.map { option ->
                when (option.slug) {
                  slug -> option.withValue(value)
                  else -> option
                }
              }
            )
            ProductValue.FieldType.REDEMPTION -> product.copy(
              redemptionOptions = product.redemptionOptions.map { option ->
                when (option.slug) {
                  slug -> option.withValue(value)
                  else -> option
                }
              }
            )
          }
        } else {
          product
        }
      }
    )
  }

  /**
   * hours and minutes are not range-checked here. withTime combines them using timeProvider and
   * timeFormatter.
   */
  override fun onTimeOfDaySelected(slug: String, hours: Int, minutes: Int, type: ProductValue.FieldType) {
    val state = mutableState.value
    check(state is ViewState.Shop) { "Unexpected state/step $mutableState}" }

    val ticketingProductSlug = state.selectedTicketingProductSlug
    mutableState.value = state.copy(
      tickets = state.tickets.map { product ->
        if (ticketingProductSlug == product.slug) {
          when (type) {
            ProductValue.FieldType.PURCHASE -> product.copy(
              purchaseOptions = product.purchaseOptions.map { option ->
                when (option.slug) {
                  slug -> option.withTime(
                    timeProvider, timeFormatter, slug, hours, minutes
                  )
                  else -> option
                }
              }
            )
            ProductValue.FieldType.REDEMPTION -> product.copy(
              redemptionOptions = product.redemptionOptions.map { option ->
                when (option.slug) {
                  slug -> option.withTime(
                    timeProvider, timeFormatter, slug, hours, minutes
                  )
                  else -> option
                }
              }
            )
          }
        } else {
          product
        }
      }
    )
  }

  override fun hideSelection() {
    val state = mutableState.value
    check(state is ViewState.Shop) { "Unexpected state/step $mutableState}" }

    // Leaving the shop drops the loaded tickets and the selection. A later Shop with no
    // tickets reloads them through the collector in init.
    mutableState.value = ViewState.Config(false, state.configOptions)
  }

  /**
   * Sets the product that later option callbacks and onClose act on. The slug is not checked
   * against the tickets, so an unknown slug makes later option edits change nothing.
   */
  override fun onProductSelected(ticketingProductSlug: String) {
    val state = mutableState.value
    check(state is ViewState.Shop) { "Unexpected state/step $mutableState}" }
    mutableState.value = state.copy(selectedTicketingProductSlug = ticketingProductSlug)
  }
}
