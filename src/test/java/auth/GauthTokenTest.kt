/*
 * Checks GauthToken.parse on a line with the gauth prefix, reading the token and auth map from the
 * JSON after the separator, and on a line without the prefix, which gives null.
 */
package auth

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class GauthTokenTest {
    @Test fun `a gauth line gives its token and auth map, a line without the prefix gives null`() {
        val token = GauthToken.parse("""gauth|{"token":"t-1","auth":{"user":"ada"}}""")
        assertEquals("t-1", token.token)
        assertEquals(mapOf("user" to "ada"), token.auth)
        assertNull(GauthToken.parse("""{"token":"t-1"}"""))
    }
}
