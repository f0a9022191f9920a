/*
 * A single shared instance with no fields, tracked under "ride_additional_psg_overview_confirm".
 */
package app.analytics.events

data object RideAdditionalPsgOverviewConfirm : AnalyticsEvent("ride_additional_psg_overview_confirm")
