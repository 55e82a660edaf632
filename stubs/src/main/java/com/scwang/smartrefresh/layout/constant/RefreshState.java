// Stand-in for SmartRefreshLayout 1.1.x's state enum (com.scwang.smartrefresh.layout.constant.RefreshState),
// which no registry serves. Only the states the stand-in layout passes through.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    ReleaseToRefresh,
    ReleaseToLoad,
    RefreshReleased,
    LoadReleased,
    Refreshing,
    Loading
}
