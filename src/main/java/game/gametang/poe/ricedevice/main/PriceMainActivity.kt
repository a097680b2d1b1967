/*
 * Shows price tabs as a swipeable pager with a sliding tab strip. PriceMainViewModel fetches the
 * tab list when it is created. The activity hands that LiveData to a status view for loading and
 * retry states, and it builds the pager once the tabs arrive. Each tab becomes a PriceListFragment
 * keyed by the tab id.
 */
package game.gametang.poe.ricedevice.main

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.widget.ImageView

import com.evvenix.base.view.statusenableview.StateViewManager
import com.evvenix.support.lib.pullToRefresh.recycle.LoadStatusView
import com.evvenix.ui.BaseActivity
import com.flyco.tablayout.SlidingTabLayout

import game.gametang.poe.R
import game.torlavio.poe.bean.PriceTab
import game.gametang.poe.core.expandFunctions.onSuccess
import game.gametang.poe.ricedevice.list.PriceListFragment

class PriceMainActivity : BaseActivity() {
    private val statusManager = StateViewManager(this)
    /**
     * ViewModelProviders keeps the same instance across configuration changes, so the tab request
     * is not repeated on rotation. The first access happens on the main thread inside onCreate.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(PriceMainViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setNoTitle()
        super.onCreate(savedInstanceState)
        // Views must exist before initView looks them up.
        setContentView(R.layout.acivity_price)
        initView()
        initData()
    }

    private fun initData() {
        // initTab is passed to onSuccess for this activity's lifecycle.
        viewModel.priceTabLiveData.onSuccess(this, ::initTab)
    }

    private fun initTab(list : List<PriceTab>){
        // Null names and ids become empty strings, so every tab still gets a title and a fragment.
        val titles = list.map { it.name?: "" }
        val fragments = list.map { PriceListFragment.newInstance(it.id ?: "") }
        findViewById<ViewPager>(R.id.viewPager).adapter = FragmentAdapter(supportFragmentManager, titles, fragments)
        findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(findViewById(R.id.viewPager))
    }

    private fun initView() {
        // The status view follows the same LiveData that supplies the tabs.
        statusManager.registerView(findViewById<LoadStatusView>(R.id.loadStatusView), viewModel.priceTabLiveData)
        findViewById<LoadStatusView>(R.id.loadStatusView).setRetryClickListener {
            // Retry requests the tabs again into the same LiveData.
            viewModel.getPriceTab()
        }
        findViewById<ImageView>(R.id.backImage).setOnClickListener {
            finish()
        }
    }
}
