// Stand-in for SmartRefreshLayout 1.1 (not served by any registry here): called when the user pulls down at the top (or autoRefresh()).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
