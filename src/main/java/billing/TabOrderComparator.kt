package billing

/**
 * Orders tabs by ascending pageIndex, their page in the pager.
 */
class TabOrderComparator : Comparator<RideTab> {
    override fun compare(a: RideTab, b: RideTab): Int {
        return compareValues(a.pageIndex, b.pageIndex)
    }
}
