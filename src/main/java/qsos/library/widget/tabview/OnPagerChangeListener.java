/*
 * Callback interface that receives the index of a newly selected page.
 */
package qsos.library.widget.tabview;

public interface OnPagerChangeListener {
    void onPageSelected(int position);
}
