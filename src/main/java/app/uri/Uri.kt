package app.uri

import android.net.Uri
import java.io.File

/**
 * Returns the [File] behind a `file` scheme [Uri].
 */
fun Uri.toFile(): File {
    // Only file URIs map to a local path; others throw IllegalArgumentException.
    require(scheme == "file") { "Uri lacks 'file' scheme: $this" }
    val path = requireNotNull(path) { "Uri path is null: $this" }
    return File(path)
}
