/*
 * Shows the saved talent plans in a list and lets the user open, share or bulk-delete them.
 * TalentListViewModel holds the state, and the activity reacts to it. A new talentList sets type
 * to EMPTY or NORMAL. The type observer switches the visible controls and the adapter's select
 * mode. isSelectAll changes the select-all icon and label. The adapter is built from the first
 * non-empty list, and later lists are diffed into it. viewModel.start() runs only after all three
 * observers are attached.
 */
package game.gametang.poe.talent.talentlist

import android.arch.lifecycle.ViewModelProviders
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evvenix.dialogs.AnzoUiDialog1Fragment
import com.evvenix.manager.AnzoUiDialogManager
import com.evvenix.model.ShareContentModel
import com.evvenix.share.ShareHelper
import com.evvenix.share.ShareManager
import com.evvenix.share.interfaces.PlatformCallBack
import com.evvenix.share.interfaces.ShareContentListener
import com.evvenix.share.interfaces.ShareEnum
import com.evvenix.ui.BaseActivity

import game.gametang.poe.R
import game.gametang.poe.core.expandFunctions.observe
import game.torlavio.poe.core.room.entity.TalentEntity
import game.gametang.poe.talent.talentsimulation.TalentSimulationActivity

import kotlin.LazyThreadSafetyMode

class TalentListActivity : BaseActivity() {

    /**
     * Used only from the share platform callback. LazyThreadSafetyMode.NONE skips locking, so the
     * first access must not race across threads.
     */
    val shareHelper by lazy(LazyThreadSafetyMode.NONE) {
        ShareHelper()
    }

    /**
     * Built on the first delete tap and reused after that, so its listeners are set only once.
     */
    private var dialog: AnzoUiDialog1Fragment? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        setNoTitle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_talent_list)

        // initView sets the layout manager before updateList attaches an adapter. initData goes
        // last because it starts the view model.
        initView()
        initListener()
        initData()
    }

    /**
     * ViewModelProviders.of(this) gives back the same view model across configuration changes for
     * this activity.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this)[TalentListViewModel::class.java]
    }

    private fun initView() {
        val recyclerView = findViewById<RecyclerView>(R.id.talentList)
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    private fun initListener() {
        // Both add buttons open the simulation screen with no plan arguments, unlike itemClick,
        // which passes an existing plan.
        findViewById<TextView>(R.id.addTalentButton).setOnClickListener {
            TalentSimulationActivity.launch(context = this)
        }
        findViewById<TextView>(R.id.addButton).setOnClickListener {
            TalentSimulationActivity.launch(context = this)
        }
        findViewById<ImageView>(R.id.backButton).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.actionButton).setOnClickListener {
            // Clears select-all before each mode switch, so entering or leaving select mode starts
            // with the select-all label unchecked.
            viewModel.isSelectAll.value = false
            viewModel.changeAction()
        }
        findViewById<TextView>(R.id.deleteButton).setOnClickListener {
            showDialog()
        }
        findViewById<LinearLayout>(R.id.selectAllLayout).setOnClickListener {
            // Uses !!, so isSelectAll must already hold a value before this layout is tapped. The
            // label is set here directly and again by the isSelectAll observer.
            // notifyDataSetChanged redraws every row with its new check state.
            if (viewModel.isSelectAll.value!!) {
                showSelectAllView()
                adapter?.unSelectAll()
                viewModel.isSelectAll.value = false
                adapter?.notifyDataSetChanged()
            } else {
                showCancelAllView()
                adapter?.selectAll()
                viewModel.isSelectAll.value = true
                adapter?.notifyDataSetChanged()
            }
        }

    }

    private fun showDialog() {
        if (dialog == null) {
            dialog = AnzoUiDialogManager.initDialog1()
            dialog?.setContentMessage("是否删除方案")
            dialog?.setLeftButtonMessage("确认")
            dialog?.setRightButtonMessage("取消")
            // The right button only dismisses. The left button confirms the delete.
            dialog?.setRightClickListener {
                dialog?.dismiss()
            }
            dialog?.setLeftClickListener {
                deleteClick()
                // Resets the select-all label once the selected plans are gone.
                viewModel.isSelectAll.value = false
                dialog?.dismiss()
            }
        }
        dialog?.showStyleDialog(this)
    }

    private fun deleteClick() {
        adapter?.let {
            // Setting NORMAL first makes the type observer leave select mode and show the plain
            // list. The selected entities are then passed as varargs. If no adapter exists yet,
            // nothing happens.
            viewModel.type.value = TalentListViewModel.Type.NORMAL
            viewModel.deleteTalents(*it.getSelectList().toTypedArray())
        }
    }

    private fun initData() {
        viewModel.type.observe(this) {
            it?.let {
                when (it) {
                    TalentListViewModel.Type.EMPTY -> {
                        showEmptyView()
                    }
                    TalentListViewModel.Type.NORMAL -> {
                        // Reached on every non-empty talentList update too, so a list refresh
                        // always leaves select mode.
                        if (adapter?.isSelectMode == true) {
                            adapter?.isSelectMode = false
                        }
                        showListView()
                    }
                    TalentListViewModel.Type.ACTION -> {
                        adapter?.isSelectMode = true
                        showActionView()
                    }
                }
            }
        }

        viewModel.talentList.observe(this) {

            if (it != null) {
                // LiveData setValue notifies observers at once on the main thread. On the first
                // non-empty list, the NORMAL branch runs while adapter is still null, and
                // updateList creates it afterwards. An empty list never reaches updateList, so the
                // hidden adapter keeps its old rows.
                if (it.isEmpty()) {
                    viewModel.type.value = TalentListViewModel.Type.EMPTY
                } else {
                    viewModel.type.value = TalentListViewModel.Type.NORMAL
                    updateList(it)
                }

            }
        }
        viewModel.isSelectAll.observe(this) {
            if (it != null) {
                if (it) {
                    showCancelAllView()
                } else {
                    showSelectAllView()
                }
            }

        }
        viewModel.start()
    }



    /**
     * Stays null until the first non-empty list arrives.
     */
    private var adapter:TalentListAdapter ?= null

    private fun updateList(newList: List<TalentEntity>) {
        if (adapter==null) {
            adapter = TalentListAdapter(newList)
            adapter?.itemSelect = {
                if (!it) {
                    viewModel.isSelectAll.value = it
                }
            }
            adapter?.allSelect = {
                viewModel.isSelectAll.value = true
            }
            adapter?.itemClick = {
                TalentSimulationActivity.launch(it.name, it.content, it.id.toString(), this)
            }
            adapter?.itemShareClick = {
                val shareManager = ShareManager(this)
                shareManager.setShareContentListener(object : ShareContentListener {
                    override fun getShareContent(platformType: ShareEnum.PlatformType?): ShareContentModel? {
                        val shareContentModel = ShareContentModel()
                        // The bitmap is decoded from the share module's own resources each time
                        // content is requested.
                        shareContentModel.shareBitmap = BitmapFactory.decodeResource(resources, com.evvenix.module.sns.R.drawable.ic_launcher)
                        shareContentModel.title = it.name
                        shareContentModel.text = "堡垒之夜天赋助手，随时随地实现你脑中的骚想法"
                        // The link carries the plan name followed directly by its content as one
                        // query value.
                        shareContentModel.url = "http://static.talenthelper.example/poe/talent_tree.html?n=" + it.name + it.content
                        return shareContentModel
                    }
                })
                shareManager.setPlatformCallBack(object : PlatformCallBack {
                        override fun onPlatformAction(actionType: ShareEnum.ActionType?, platformType: ShareEnum.PlatformType?) {
                            shareHelper.onPlatformAction(this@TalentListActivity, actionType, platformType)
                        }
                    })
                shareManager.show()
            }
            findViewById<RecyclerView>(R.id.talentList).adapter = adapter
        } else {
            adapter?.let {
                // The old data is read before setData, so the diff compares the previous rows with
                // the new ones. detectMoves is true, so reordered plans animate as moves rather
                // than as a remove and an insert.
                val oldList = it.getData()
                val result = DiffUtil.calculateDiff(DiffCallBack(oldList, newList), true)
                result.dispatchUpdatesTo(it)
                it.setData(newList)
            }

        }
    }

    private fun showEmptyView() {
        // The empty state hides the list, bottom bar and select controls. It leaves only the empty
        // image, the empty text and the central add button.
        findViewById<RecyclerView>(R.id.talentList).visibility = View.GONE
        findViewById<ImageView>(R.id.emptyImage).visibility = View.VISIBLE
        findViewById<TextView>(R.id.emptyText).visibility = View.VISIBLE
        findViewById<TextView>(R.id.addButton).visibility = View.VISIBLE
        findViewById<View>(R.id.bottomView).visibility = View.GONE
        findViewById<TextView>(R.id.addTalentButton).visibility = View.GONE
        findViewById<TextView>(R.id.deleteButton).visibility = View.GONE
        findViewById<LinearLayout>(R.id.selectAllLayout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.selectAllLayout).visibility = View.GONE
        findViewById<TextView>(R.id.actionButton).visibility = View.GONE
    }

    private fun showListView() {
        // The normal state shows the list and the bottom add button. The action button gets its
        // non-select label.
        findViewById<RecyclerView>(R.id.talentList).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.emptyImage).visibility = View.GONE
        findViewById<TextView>(R.id.emptyText).visibility = View.GONE
        findViewById<TextView>(R.id.addButton).visibility = View.GONE
        findViewById<View>(R.id.bottomView).visibility = View.VISIBLE
        findViewById<TextView>(R.id.addTalentButton).visibility = View.VISIBLE
        findViewById<TextView>(R.id.deleteButton).visibility = View.GONE
        findViewById<LinearLayout>(R.id.selectAllLayout).visibility = View.GONE
        findViewById<TextView>(R.id.actionButton).visibility = View.VISIBLE
        findViewById<TextView>(R.id.actionButton).text = "管理"
    }
    private fun showActionView() {
        // Select mode swaps the bottom add button for delete and select-all. The action button
        // gets its cancel label.
        findViewById<RecyclerView>(R.id.talentList).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.emptyImage).visibility = View.GONE
        findViewById<TextView>(R.id.emptyText).visibility = View.GONE
        findViewById<TextView>(R.id.addButton).visibility = View.GONE
        findViewById<View>(R.id.bottomView).visibility = View.VISIBLE
        findViewById<TextView>(R.id.addTalentButton).visibility = View.GONE
        findViewById<TextView>(R.id.deleteButton).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.selectAllLayout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.actionButton).visibility = View.VISIBLE
        findViewById<TextView>(R.id.actionButton).text = "取消"
    }

    private fun showSelectAllView() {
        // The unselected icon here offers selecting all. showCancelAllView shows the opposite icon
        // and label.
        findViewById<ImageView>(R.id.selectImage).setImageResource(R.drawable.tfmn_unselected_ic)
        findViewById<TextView>(R.id.selectText).text = "全选"
    }
    private fun showCancelAllView() {
        findViewById<ImageView>(R.id.selectImage).setImageResource(R.drawable.tfmn_selected_ic)
        findViewById<TextView>(R.id.selectText).text = "取消全选"
    }
}
