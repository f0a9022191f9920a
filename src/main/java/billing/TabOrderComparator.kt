package billing

/**
 * Orders tabs by ascending badgeCount, which is also their page index.
 */
class TabOrderComparator : Comparator<RideTab> {
    override fun compare(a: RideTab, b: RideTab): Int {
        return compareValues(a.badgeCount, b.badgeCount)
    }
}
