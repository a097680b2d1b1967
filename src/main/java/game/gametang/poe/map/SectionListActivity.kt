/*
 * Shows the list of map sections. The activity asks its view model to fetch the list, and each
 * time the list LiveData reports success it attaches a vertical RecyclerView with an adapter over
 * the received items. The load-status view is registered against the same LiveData, and its retry
 * button repeats the fetch.
 */
package game.gametang.poe.map

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.arch.lifecycle.ViewModelProviders
import android.widget.ImageView

import com.evvenix.base.view.statusenableview.StateViewManager
import com.evvenix.support.component.util.ActivityUtils
import com.evvenix.support.lib.pullToRefresh.recycle.LoadStatusView
import com.evvenix.ui.BaseActivity

import game.gametang.poe.R
import game.gametang.poe.core.expandFunctions.onSuccess

class SectionListActivity : BaseActivity() {

    /**
     * Created on first use through ViewModelProviders, so the same instance outlives configuration
     * changes; initView is the first to touch it.
     */
    private val viewModel: SectionListViewModel by lazy { ViewModelProviders.of(this).get(SectionListViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        setNoTitle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_section_list)

        initView()

        // Every success builds a new layout manager and adapter, so a retry replaces the whole
        // list rather than updating it.
        viewModel.listLiveData.onSuccess(this) {
            findViewById<RecyclerView>(R.id.sectionList).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.sectionList).adapter = SectionListAdapter(it)
        }
        // Called only after the status view and the success observer are both registered on the
        // LiveData.
        viewModel.fetchList()
    }

    fun initView() {
        findViewById<ImageView>(R.id.back).setOnClickListener {
            ActivityUtils.goBack(this@SectionListActivity)
        }

        val stateViewManager = StateViewManager(this)
        stateViewManager.registerView(findViewById<LoadStatusView>(R.id.loadStatusView), viewModel.listLiveData)
        findViewById<LoadStatusView>(R.id.loadStatusView).setRetryClickListener { viewModel.fetchList() }
    }
}
