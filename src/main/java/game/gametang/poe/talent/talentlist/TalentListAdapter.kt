/*
 * Shows talents in a RecyclerView, wrapping a copy of each entity in a TalentListSelectBean that
 * carries a selection flag. Normal mode shows the share button and passes row and share taps to
 * itemClick and itemShareClick. Select mode hides sharing, shows a check image on selected rows
 * and toggles selection on tap. Callers read results through getSelectList and getData. Entering
 * select mode clears every selection, while setData, selectAll and unSelectAll leave the caller to
 * notify the adapter so the change appears.
 */
package game.gametang.poe.talent.talentlist

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import game.gametang.poe.R
import game.torlavio.poe.bean.TalentListSelectBean
import game.torlavio.poe.core.room.entity.TalentEntity

class TalentListAdapter(list: List<TalentEntity>) : RecyclerView.Adapter<TalentListAdapter.TalentListViewHolder>() {


    private val talentListBeans: MutableList<TalentListSelectBean> = mutableListOf()

    var itemClick: ((TalentEntity) -> Unit) = {}
    var itemShareClick: ((TalentEntity) -> Unit) = {}

    /**
     * Setting true clears every selection before the flag changes. In both directions the whole
     * list rebinds, so each row switches layout.
     */
    var isSelectMode = false
        set(value) {
            if (value) {
                unSelectAll()
            }
            field = value
            notifyDataSetChanged()
        }

    var itemSelect: ((Boolean) -> Unit) = {}
    var allSelect: (() -> Unit) = {}

    init {
        list.forEach {
            talentListBeans.add(TalentListSelectBean(talentEntity = it.copy()))
        }
    }

    fun setData(list: List<TalentEntity>) {
        talentListBeans.clear()
        list.forEach {
            talentListBeans.add(TalentListSelectBean(talentEntity = it.copy()))
        }

    }

    fun getSelectList(): List<TalentEntity> {
        return talentListBeans.filter { it.isSelect }.map {
            it.talentEntity
        }
    }

    fun getData(): List<TalentEntity> {
        return talentListBeans.map {
            it.talentEntity
        }
    }

    fun selectAll() {
        talentListBeans.forEach {
            it.isSelect = true
        }
    }

    fun unSelectAll() {
        talentListBeans.forEach {
            it.isSelect = false
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TalentListViewHolder {
        val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_talent_item, parent, false)
        return TalentListViewHolder(view)

    }

    override fun getItemCount(): Int {
        return talentListBeans.size
    }

    override fun onBindViewHolder(holder: TalentListViewHolder, position: Int) {
        holder.bindView()
    }

    inner class TalentListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindView() {
            // adapterPosition is read at bind time, and the click handlers read it again when
            // tapped, so they follow the row's current position.
            val talentListBean = talentListBeans[this.adapterPosition]

            itemView.findViewById<TextView>(R.id.talentName).text = talentListBean.talentEntity.name

            if (isSelectMode) {
                itemView.findViewById<ImageView>(R.id.shareButton).visibility = View.GONE
                if (talentListBean.isSelect) {
                    itemView.findViewById<ImageView>(R.id.selectImage).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(R.id.selectImage).visibility = View.GONE
                }
                itemView.setOnClickListener {
                    // A tap flips only this row. allSelect fires when the flip leaves every row
                    // selected, and itemSelect then receives the row's new state.
                    talentListBeans[this@TalentListViewHolder.adapterPosition].isSelect = !talentListBeans[this@TalentListViewHolder.adapterPosition].isSelect
                    if (isAllSelect()) {
                        allSelect.invoke()
                    }
                    itemSelect.invoke(talentListBeans[this@TalentListViewHolder.adapterPosition].isSelect)
                    notifyDataSetChanged()
                }
            } else {
                itemView.findViewById<ImageView>(R.id.shareButton).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.selectImage).visibility = View.GONE
                // Listeners are set on every bind, which replaces any listener left from a
                // recycled holder's earlier row.
                itemView.findViewById<ImageView>(R.id.shareButton).setOnClickListener {
                    itemShareClick.invoke(talentListBeans[this@TalentListViewHolder.adapterPosition].talentEntity)
                }
                itemView.setOnClickListener {
                    itemClick.invoke(talentListBeans[this@TalentListViewHolder.adapterPosition].talentEntity)
                }
            }

        }
    }

    /**
     * An empty list counts as not all selected, so allSelect never fires when there are no rows.
     */
    private fun isAllSelect(): Boolean {
        return if (talentListBeans.isNullOrEmpty()){
            false
        }else{
            talentListBeans.all { it.isSelect }
        }
    }

}
