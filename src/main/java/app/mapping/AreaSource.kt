package app.mapping

/** A dependency named only as a constructor parameter of a factory's product; no member of it is called. */
interface AreaSource
