/*
 * Shows the price list for one id, which is passed in through the fragment arguments. On view
 * creation it observes the view model's allList and either builds the adapter or refills it. It
 * then initialises the view model with the id and links three state views to three LiveData: the
 * initial load, refresh, and next page. Retry, load-more and swipe-refresh are each sent to the
 * matching view-model call.
 */
package game.gametang.poe.ricedevice.list

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evvenix.base.view.statusenableview.StateViewManager
import com.evvenix.ui.BaseFragment

import game.gametang.poe.R
import game.torlavio.poe.bean.PriceDetailBean
import game.gametang.poe.core.expandFunctions.observe

import kotlin.LazyThreadSafetyMode

import kotlinx.android.synthetic.main.fragment_price_list.view.*

class PriceListFragment : BaseFragment() {
    private val statusManager = StateViewManager(this)
    private val viewModel: PriceListViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProviders.of(this@PriceListFragment).get(PriceListViewModel::class.java) }
    // If the argument is missing, the id is an empty string.
    private val id: String by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString(Companion.KEY_ID) ?: "" }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = LayoutInflater.from(context).inflate(R.layout.fragment_price_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.headerRecyclerView.layoutManager = LinearLayoutManager(context)
        // The layout manager is set before observing, so a list that is delivered at once can
        // already be laid out.
        observe(viewModel.allList, this@PriceListFragment) { initList(view, it) }
        init(view)
    }

    private fun initList(view: View, list: List<PriceDetailBean>?) {
        // A null list, or a view with no parent, leaves the current rows unchanged.
        if (view.parent != null && list != null) {
            // The first list creates the adapter, and later lists refill the same adapter. Each
            // list is copied with toMutableList, so the adapter's clear() never empties the list
            // held by the LiveData.
            if (view.headerRecyclerView.realAdapter == null) view.headerRecyclerView.adapter = PriceListAdapter(list.toMutableList())
            else (view.headerRecyclerView.realAdapter as PriceListAdapter).updateList(list.toMutableList())
        }
    }

    private fun init(view: View) {
        // The view model is given the id before any state view is registered to its LiveData.
        viewModel.init(id)
        // Each view shows loading, error or content state from its own LiveData. loadStatusView
        // follows the initial load, stateSwipeLayout follows refresh, and headerRecyclerView
        // follows next-page loads.
        statusManager.registerView(view.loadStatusView, viewModel.priceTabLiveData)
        statusManager.registerView(view.stateSwipeLayout, viewModel.priceTabLiveDataRefresh)
        statusManager.registerView(view.headerRecyclerView, viewModel.priceTabLiveDataNext)
        // Retry repeats the initial load, scrolling to the end asks for the next page, and a swipe
        // reloads the list.
        view.loadStatusView.setRetryClickListener { viewModel.getPriceList() }
        view.headerRecyclerView.setLoadMoreListener { viewModel.getNextPriceList() }
        view.stateSwipeLayout.setOnRefreshListener { viewModel.refreshList() }
    }

    companion object {
        private const val KEY_ID = "PriceListFragment.key_id"
        /**
         * The id is stored under KEY_ID, and the lazy id property reads it back.
         */
        fun newInstance(id: String) = PriceListFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_ID, id)
            }
        }
    }
}
