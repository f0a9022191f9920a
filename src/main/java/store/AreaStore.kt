package store

/** A dependency that AreaFeature and TariffFeature take as a constructor parameter; no member of it is called. */
interface AreaStore
