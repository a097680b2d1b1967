package kotlinx.android.synthetic.main.fragment_price_list.view

import android.view.View

import com.evvenix.support.lib.pullToRefresh.recycle.HeaderRecyclerView
import com.evvenix.support.lib.pullToRefresh.recycle.LoadStatusView
import com.evvenix.support.lib.pullToRefresh.recycle.StateSwipeRefreshLayout

import game.gametang.poe.R

/**
 * The views of layout fragment_price_list under a view, as the synthetic-view compiler plug-in
 * names them.
 */
val View.headerRecyclerView: HeaderRecyclerView get() = findViewById(R.id.headerRecyclerView)

/**
 * Shares its name with Activity.loadStatusView of activity_role_overview; the import decides which
 * applies, and this one searches under the given view.
 */
val View.loadStatusView: LoadStatusView get() = findViewById(R.id.loadStatusView)

val View.stateSwipeLayout: StateSwipeRefreshLayout get() = findViewById(R.id.stateSwipeLayout)
