package services

/** What a ServiceImpl provider creates. */
interface BookingModels
