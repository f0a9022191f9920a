/*
 * Converts a ride API response, its product and its provider into a RideData. map delegates to
 * mapRide, which copies scalar fields and derives the booking code, payment method, driver name
 * and vehicle with null guards. Fare selection is left to mapFare. Optional nested objects map to
 * null when absent, except the driver: a RideDriver is always created, and its name may be null.
 * Product and provider feature flags are read without null checks, so both arguments and their
 * features objects must be non-null.
 */
package app.factories;

import ride.RideData;
import ride.RideDriver;
import ride.RideFare;
import ride.RideVehicle;

import app.payment.PaymentMethod;

import com.dormeria.lib.api.v1.models.ApiBooking;
import com.dormeria.lib.api.v1.models.ApiDriver;
import com.dormeria.lib.api.v1.models.ApiLocation;
import com.dormeria.lib.api.v1.models.ApiMoney;
import com.dormeria.lib.api.v1.models.ApiOfferedSolution;
import com.dormeria.lib.api.v1.models.ApiPaymentMethodResponse;
import com.dormeria.lib.api.v1.models.ApiProduct;
import com.dormeria.lib.api.v1.models.ApiProvider;
import com.dormeria.lib.api.v1.models.ApiRideResponse;
import com.dormeria.lib.api.v1.models.ApiVehicle;

import android.net.Uri;

import java.time.Instant;
import java.time.ZoneId;
import java.util.List;

import app.payment.mapping.PaymentMethodMapper;

import app.ride.mapping.ApiMapping;
import model.RideDetail;

import ride.RideConstraints;

public abstract class RideMapper {
    public static final RideData map(ApiRideResponse apiRideResponse, ApiProduct apiProduct, ApiProvider apiProvider) {
        return mapRide(apiRideResponse, apiProduct, apiProvider);
    }

    /**
     * Returns null when the response has no fare, Free when the base price amount is zero, and
     * Paid otherwise.
     */
    private static final RideFare mapFare(ApiRideResponse apiRideResponse) {
        var fare = apiRideResponse.getFare();
        RideFare rideFare = null;

        if(fare != null){
            // Zero is tested on the base price, not the display price. A fare with price 0 and
            // display price 500 still maps to Free.
            if(fare.getPrice().getAmount() == 0){
                rideFare = RideFare.Free.INSTANCE;
            }
            else{
                int amount = 0;
                // The paid amount prefers the display price. Price 1200 with display 1000 gives
                // 1000; with no display price it gives 1200.
                ApiMoney displayPrice = fare.getDisplayPrice();
                if (displayPrice == null) {
                    amount = fare.getPrice().getAmount();
                } else{
                    amount = displayPrice.getAmount();
                }

                var fareType = fare.getType();
                String currency = null;
                ApiMoney displayMoney = fare.getDisplayPrice();
                // The base currency is used when there is no display price and also when the
                // display price has a null currency. In that case the display amount is paired
                // with the base currency.
                if(displayMoney == null || (currency = displayMoney.getCurrency()) == null){
                    currency = fare.getPrice().getCurrency();
                }

                rideFare = new RideFare.Paid(amount, fareType, currency);
            }
        }

        return rideFare;
    }


    private static final RideData mapRide(ApiRideResponse apiRideResponse, ApiProduct apiProduct, ApiProvider apiProvider) {
        ApiBooking booking;
        String bookingCode;

        ApiPaymentMethodResponse paymentMethodResponse;
        PaymentMethod paymentMethod;

        String driverName;
        String rideId = apiRideResponse.getId();
        int version = apiRideResponse.getVersion();
        ZoneId timeZone = apiProduct.getTimeZone();
        ApiLocation origin = apiRideResponse.getOrigin();
        ApiLocation destination = apiRideResponse.getDestination();
        ApiLocation pickup = apiRideResponse.getPickup();
        ApiLocation dropoff = apiRideResponse.getDropoff();
        // A missing booking leaves bookingCode null instead of failing.
        if ((booking = apiRideResponse.getBooking()) == null) {
            bookingCode = null;
        } else {

            bookingCode = booking.getCode();
        }
        if ((paymentMethodResponse = apiRideResponse.getPaymentMethod()) == null) {
            paymentMethod = null;
        } else {

            // The payment method is converted only when the response carries one; otherwise it
            // stays null.
            paymentMethod = PaymentMethodMapper.toPaymentMethod(paymentMethodResponse);
        }

        RideFare fare = mapFare(apiRideResponse);
        Instant createdAt = apiRideResponse.getCreatedAt();
        Uri uri = apiRideResponse.getUri();
        RideVehicle vehicle = mapVehicle(apiRideResponse);
        ApiRideResponse.Route route = apiRideResponse.getRoute();
        List terminals = ApiMapping.mapTerminals(apiRideResponse.getTerminals(), apiProduct, false);
        RideConstraints constraints = ApiMapping.mapConstraints(apiProduct);
        RideDetail rideDetail = ApiMapping.mapRideDetail(apiRideResponse);
        boolean ticketingEnabled = apiProduct.getFeatures().isTicketingEnabled();
        boolean supportEnabled = apiProvider.getFeatures().isSupportEnabled();
        String state = apiRideResponse.getState();
        String productId = apiProduct.getId();

        RideDriver rideDriver;
        ApiDriver driver = apiRideResponse.getDriver();
        if (driver == null) {
            driverName = null;
        } else {
            driverName = driver.getName();
        }

        // The driver is created even when the response has no driver, in which case its name is
        // null.
        rideDriver = new RideDriver(driverName);

        ApiOfferedSolution offeredSolution = apiRideResponse.getOfferedSolution();
        // The argument order must match RideData's parameter list. Several neighbours share types,
        // such as the four ApiLocation values and the String fields, so a swap would still
        // compile.
        return new RideData(
                rideId,
                version,
                timeZone,
                origin,
                destination,
                pickup,
                dropoff,
                bookingCode,
                fare,
                paymentMethod,
                createdAt,
                uri,
                vehicle,
                route,
                terminals,
                constraints,
                rideDetail,
                ticketingEnabled,
                supportEnabled,
                state,
                productId,
                rideDriver,
                offeredSolution
        );
    }

    /**
     * Returns null when there is no vehicle; otherwise only the plate and model are carried over.
     */
    private static final RideVehicle mapVehicle(ApiRideResponse apiRideResponse) {
        ApiVehicle vehicle = apiRideResponse.getVehicle();
        if (vehicle != null) {
            return new RideVehicle(vehicle.getLicensePlate(), vehicle.getModel());
        }
        return null;
    }
}
