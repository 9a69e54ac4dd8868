// Stand-in for LayoutManagerGroup's pager listener (not served): told which page a
// ViewPagerLayoutManager settled on. The method has an empty default, as callers may override none.
package pager;

public interface OnPageListener {
    /** The page at position is selected; isLast when it is the last page. */
    default void onPageSelected(int position, boolean isLast) {
    }
}
