package app.retry

/** Delays between tries, in seconds, in the order they are used. */
fun seconds(vararg delays: Int): List<Int> = delays.toList()
