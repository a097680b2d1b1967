/*
 * Loads one price list page by page for a given id and keeps the merged rows in allList. Each of
 * the three loaders (getPriceList, refreshList, getNextPriceList) fetches from PriceRepository off
 * the main thread and feeds its own Resource LiveData. A forever-observer on each LiveData copies
 * successful data into allList: the first load and refresh replace it, while the next-page load
 * appends to it. pageId carries the paging offset between calls, so init must run first to set id
 * before any loader.
 */
package game.gametang.poe.ricedevice.list

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel

import com.evvenix.base.view.statusenableview.Resource
import com.evvenix.base.view.statusenableview.Status

import game.torlavio.poe.bean.PriceDetailBean
import game.torlavio.poe.core.repository.RepositoryFactory
import game.torlavio.poe.core.repository.toLiveData
import game.gametang.poe.ricedevice.PriceRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PriceListViewModel : ViewModel() {
    /**
     * Set once by init; every loader dereferences it with !!, so calling one before init throws.
     */
    private var id: String? = null
    // offset of the next page to request
    private var pageId = 0
    private val repository = RepositoryFactory.getPOEModeRepository(PriceRepository::class.java)

    /**
     * Replaces allList on the initial load; a null payload becomes an empty list.
     */
    private val observerGetData = Observer<Resource<List<PriceDetailBean>>> {
        if (it?.status == Status.SUCCESS) {
            allList.value = it.data ?: emptyList()
        }
    }
    /**
     * Appends the new page to a copy of the current list and assigns the copy, so allList
     * observers see a new value rather than an in-place change.
     */
    private val observerGetNext = Observer<Resource<List<PriceDetailBean>>> {
        if (it?.status == Status.SUCCESS) {
            allList.value = (allList.value ?: listOf())
                .toMutableList()
                .apply { addAll(it.data ?: emptyList()) }
        }
    }
    private val observerRfresh  = Observer<Resource<List<PriceDetailBean>>>{
        if (it?.status == Status.SUCCESS) {
            allList.value = it.data ?: emptyList()
        }
    }

    /**
     * observeForever needs no lifecycle owner, so these observers stay attached until onCleared
     * removes them.
     */
    val priceTabLiveData = MutableLiveData<Resource<List<PriceDetailBean>>>().apply {
        observeForever(observerGetData)
    }
    val priceTabLiveDataNext = MutableLiveData<Resource<List<PriceDetailBean>>>().apply {
        observeForever(observerGetNext)
    }
    val priceTabLiveDataRefresh = MutableLiveData<Resource<List<PriceDetailBean>>>().apply {
        observeForever(observerRfresh)
    }
    val allList = MutableLiveData<List<PriceDetailBean>>()

    /**
     * Only the first call stores the id and loads; later calls with any id are ignored, so the
     * list survives the view being recreated.
     */
    fun init(id : String){
        if(this.id == null){
            this.id = id
            getPriceList()
        }
    }

    fun refreshList(){
        val flow = repository
            .getPriceList(id!!, 0.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // An empty page is reported as Resource.empty(). A null data also takes the else
                // branch and moves the offset.
                if (it.data != null && it.data.isEmpty()) {
                    priceTabLiveDataRefresh.value = Resource.empty()
                } else {
                    // Both the first load and refresh restart at offset 0, so after a non-empty
                    // first page the next request asks for offset 20.
                    pageId = 20
                }
            }
        flow.toLiveData(priceTabLiveDataRefresh)
    }

    fun getPriceList() {
        val flow = repository
            .getPriceList(id!!, 0.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                if (it.data != null && it.data.isEmpty()) {
                    priceTabLiveData.value = Resource.empty()
                } else {
                    pageId = 20
                }
            }
        flow.toLiveData(priceTabLiveData)
    }

    fun getNextPriceList() {
        val flow = repository.getPriceList(id!!, pageId.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                if (it.data != null && it.data.isEmpty()) {
                    priceTabLiveDataNext.value = Resource.empty()
                } else {
                    // Each non-empty page moves the offset by 20: 20, then 40, then 60.
                    pageId += 20
                }
            }
        flow.toLiveData(priceTabLiveDataNext)
    }

    /**
     * Detaches the forever-observers so they stop updating allList once the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        priceTabLiveData.removeObserver(observerGetData)
        priceTabLiveDataNext.removeObserver(observerGetNext)
        priceTabLiveDataRefresh.removeObserver(observerRfresh)
    }
}
