/*
 * Screen that lists roles in a three-column grid and opens a role's detail screen on tap. onCreate
 * first wires the status view and back button, then subscribes to the view model's LiveData, then
 * asks the view model to load. The status manager switches the load view from that same LiveData,
 * and retry re-runs the load.
 */
package game.gametang.poe.character.roleoverview

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.evvenix.base.view.statusenableview.StateViewManager
import com.evvenix.ui.BaseActivity
import game.gametang.poe.R
import game.gametang.poe.character.roledetail.RoleDetailActivity
import game.gametang.poe.core.expandFunctions.onSuccess
import kotlinx.android.synthetic.main.activity_role_overview.*
import kotlin.LazyThreadSafetyMode

class RoleOverviewActivity : BaseActivity() {

    /**
     * NONE is enough because the view model is reached only from onCreate and click callbacks, all
     * on the main thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(RoleOverviewViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the no-title setting is in place before the base activity
        // sets itself up.
        setNoTitle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_role_overview)
        initView()
        initData()
        viewModel.start()
    }

    private val statusManager = StateViewManager(this)

    private fun initData() {

        viewModel.roleListDataLive.onSuccess(this) {
            // Each success builds a fresh adapter and layout manager, replacing the ones from any
            // earlier result, for example after a retry.
            val characterRoleOverViewAdapter = RoleOverViewAdapter(it)
            characterRoleOverViewAdapter.onItemClick = {
                RoleDetailActivity.launch(it.id ?: "", this)
            }
            roleList.layoutManager =
                GridLayoutManager(
                    this,
                    3
                )
            roleList.adapter = characterRoleOverViewAdapter
        }
    }

    private fun initView() {
        statusManager.registerView(loadStatusView, viewModel.roleListDataLive)
        loadStatusView.setRetryClickListener { viewModel.getRoleList() }
        backImage.setOnClickListener {
            finish()
        }
    }
}
