/*
 * Ends whichever SmartRefreshLayout operation is running and ignores a null layout.
 */
package qsos.module.common.view.utils

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

object RefreshLayoutUtils {
    fun finishLoadOrRefresh(refreshLayout: SmartRefreshLayout?) {
        refreshLayout ?: return
        when (refreshLayout.state) {
            RefreshState.Refreshing, RefreshState.RefreshReleased -> refreshLayout.finishRefresh()
            else -> {}
        }
        // The state is read again here, so a layout still in Loading has its load-more finished.
        // Other states are left alone.
        when (refreshLayout.state) {
            RefreshState.Loading -> refreshLayout.finishLoadMore()
            else -> {}
        }
    }

}
