package logpay

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for LogPay's pages, a payment service: the backend opens a page for a user and a
 * payment method type, where the person would enter their payment data. Nothing is entered on its
 * own: every page stays unpaid, and LogPay reports no method for it, unless a test's own call of
 * [enterPaymentData] says the person entered their data there.
 */
class LogPayStandIn {
    private class Page(val userId: String, val type: String)

    private val pages = ConcurrentHashMap<String, Page>()
    private val entered: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** A new page for [type] (LogPay's name, such as credit_card) under [baseUrl]; its address. */
    fun openPage(baseUrl: String, userId: String, type: String): String {
        val id = UUID.randomUUID().toString()
        pages[id] = Page(userId, type)
        return "${baseUrl}logpay/pages/$id"
    }

    /** A test's own call: the person entered and confirmed their payment data on the page. */
    fun enterPaymentData(pageUrl: String) {
        entered += pageUrl.substringAfterLast('/')
    }

    /** The methods LogPay holds for [userId]: page id and type of each page with data entered. */
    fun methods(userId: String): List<Pair<String, String>> =
        entered.mapNotNull { id -> pages[id]?.takeIf { it.userId == userId }?.let { id to it.type } }
}
