/*
 * Shows one character's detail screen: a collapsing header image, a horizontal row of advancement
 * tabs and a pager that cannot be swiped, with one strategy fragment per tab. The id passed
 * through launch goes to RoleDetailViewModel. Its roleDetailLiveData drives both the load status
 * view and showPage. onCreate must run initData before viewModel.start, because the view model
 * fetches nothing until an id is set.
 */
package game.gametang.poe.character.roledetail

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.evvenix.base.view.statusenableview.StateViewManager
import com.evvenix.support.component.util.UiUtils
import com.evvenix.support.lib.pullToRefresh.recycle.LoadStatusView
import com.evvenix.ui.BaseActivity
import com.bumptech.glide.Glide

import game.gametang.poe.R
import game.torlavio.poe.bean.RoleDetailBean
import game.gametang.poe.core.MDStatusBarCompat
import game.gametang.poe.core.expandFunctions.onSuccess

import game.torlavio.poe.character.roledetail.WeaponDetailStrategyFragment

import org.jetbrains.anko.startActivity

import kotlin.LazyThreadSafetyMode

class RoleDetailActivity : BaseActivity() {

    private val statusManager = StateViewManager(this)

    /**
     * ViewModelProviders scopes the instance to this activity, so it survives configuration
     * changes; NONE skips locking because it is read only from main-thread callbacks.
     */
    private val viewModel: RoleDetailViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(RoleDetailViewModel::class.java)
    }

    /**
     * Read from the launch intent on first use; the property is non-null, so an intent without
     * this extra fails at that first read.
     */
    private val id: String by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra(ROLE_DETAIL_ID)
    }

    companion object {
        private const val ROLE_DETAIL_ID = "game.gametang.poe.character.roledetail.RoleDetailActivity.id"

        fun launch(id: String, context: Context) {
            context.startActivity<RoleDetailActivity>(ROLE_DETAIL_ID to id)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setNoTitle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_role_detail)
        // On API 19 alone, the root stops fitting system windows before the collapsing toolbar is
        // set up.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            val root = findViewById<FrameLayout>(R.id.root)
            root.fitsSystemWindows = false
        }
        MDStatusBarCompat.setCollapsingToolbar(this, findViewById(R.id.coordinatorLayout), findViewById(R.id.appbarLayout), findViewById(R.id.ImageLayout), findViewById(R.id.toolbar))
        initView()
        initListener()
        initData()
        // The id is already stored at this point; getRoleDetail skips a null id, so calling start
        // before initData would fetch nothing.
        viewModel.start()
    }

    private fun initView() {
        statusManager.registerView(findViewById<LoadStatusView>(R.id.loadStatusView), viewModel.roleDetailLiveData)
        // Retry fetches again with the id that initData stored.
        findViewById<LoadStatusView>(R.id.loadStatusView).setRetryClickListener {
            viewModel.getRoleDetail()
        }
        // verticalOffset is 0 when the app bar is fully expanded and grows negative as it
        // collapses. At -40 the title and back arrow stay white and the divider stays hidden; at
        // -100 or below they turn black and the divider shows.
        findViewById<AppBarLayout>(R.id.appbarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset > -100) {
                findViewById<View>(R.id.tabDivider).visibility = View.GONE
                findViewById<TextView>(R.id.toolbarName).setTextColor(Color.parseColor("#ffffff"))
                findViewById<ImageView>(R.id.backImage).setColorFilter(Color.parseColor("#ffffff"))
            } else {
                findViewById<TextView>(R.id.toolbarName).setTextColor(Color.parseColor("#000000"))
                findViewById<ImageView>(R.id.backImage).setColorFilter(Color.parseColor("#000000"))
                findViewById<View>(R.id.tabDivider).visibility = View.VISIBLE
            }
        })
        findViewById<ImageView>(R.id.backImage).setOnClickListener {
            finish()
        }
    }

    private fun initData() {
        viewModel.init(id)
        // Observed with this activity as lifecycle owner; the loaded RoleDetailBean is handed to
        // showPage.
        viewModel.roleDetailLiveData.onSuccess(this, {
            showPage(it)
        })
    }

    private fun showPage(roleDetailBean: RoleDetailBean) {
        // A null advancementList leaves the page unfilled. A non-null list needs at least one
        // item, because RoleDetailTabAdapter selects its first entry when it is created.
        if (roleDetailBean.advancementList != null) {
            findViewById<TextView>(R.id.titleName).text = "${roleDetailBean.name}升华选择"
            findViewById<TextView>(R.id.listTitle).text = "${roleDetailBean.name}build推荐"
            findViewById<TextView>(R.id.toolbarName).text = roleDetailBean.name
            Glide.with(this)
                    .load(roleDetailBean.img)
                    .into(findViewById(R.id.imageView))
            val advancementList = roleDetailBean.advancementList
            val screenWidth = UiUtils.getScreenWidth(this)
            val characterTabAdapter = RoleDetailTabAdapter(advancementList, screenWidth)
            // Tab index equals page index because tabs and pages are built from the same list in
            // the same order; false switches pages without animating.
            characterTabAdapter.onItemClick = { _, position ->
                findViewById<NoScrollViewPager>(R.id.viewPager).setCurrentItem(position, false)
            }
            findViewById<RecyclerView>(R.id.tabList).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.tabList).adapter = characterTabAdapter
            // Keeps up to three pages on each side alive; with paging disabled, tab clicks are the
            // only way to change page.
            findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = 3
            findViewById<NoScrollViewPager>(R.id.viewPager).setPagingEnabled(false)
            findViewById<NoScrollViewPager>(R.id.viewPager).adapter = MyPagerAdapter(supportFragmentManager, roleDetailBean.advancementList.map {
                // A null advancement item yields a fragment with an empty id.
                WeaponDetailStrategyFragment.newInstance(it?.id ?: "", "20")
            }
            )
        }
    }

    private fun initListener() {
        findViewById<LoadStatusView>(R.id.loadStatusView).setRetryClickListener {
            viewModel.getRoleDetail()
        }
    }
}
