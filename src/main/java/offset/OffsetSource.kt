/*
 * Declares a source of clock offsets as an Rx stream.
 */
package offset

import io.reactivex.rxjava3.core.Observable
import java.time.Duration

interface OffsetSource {
    /** The current clock offset, then each change. */
    fun offsets(): Observable<Duration>
}
