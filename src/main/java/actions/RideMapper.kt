package actions

/** A dependency that the first commit names only as a constructor parameter of a factory's product; no member of it is called. */
interface RideMapper
