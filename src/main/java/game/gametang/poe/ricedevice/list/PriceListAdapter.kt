/*
 * Shows a list of price details as rows, each with an icon, a name, today's and yesterday's price
 * and an arrow for the price trend. The first row also shows a column header. The adapter keeps
 * one mutable list for its whole life, and each view holder reads that list directly. updateList
 * changes the list's contents instead of replacing it, then redraws all rows.
 */
package game.gametang.poe.ricedevice.list

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.RecyclerView.ViewHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide

import game.gametang.poe.R
import game.torlavio.poe.bean.PriceDetailBean

import kotlinx.android.synthetic.main.view_price_list_item.view.*

class PriceListAdapter(private val priceDetailBeans: MutableList<PriceDetailBean>) : RecyclerView.Adapter<PriceListAdapter.PriceListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceListViewHolder = PriceListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_price_list_item, parent, false))

    override fun getItemCount() = priceDetailBeans.size

    override fun onBindViewHolder(holder: PriceListViewHolder, position: Int) {
        holder.bindView()
    }

    // The list is cleared and refilled in place because holders read priceDetailBeans directly.
    // notifyDataSetChanged rebinds every row, so the header moves back to whichever row is now at
    // position 0.
    fun updateList(priceDetailBeans: List<PriceDetailBean>) {
        this.priceDetailBeans.clear()
        this.priceDetailBeans.addAll(priceDetailBeans)
        notifyDataSetChanged()
    }

    inner class PriceListViewHolder(view: View) : ViewHolder(view) {
        fun bindView() {
            // The row is looked up by adapterPosition rather than by the position passed to
            // onBindViewHolder.
            val priceDetailBean = priceDetailBeans[adapterPosition]
            itemView.apply {
                // Only the first row shows the column header
                if (adapterPosition == 0) {
                    header.visibility = View.VISIBLE
                    headerDivider.visibility = View.VISIBLE
                } else {
                    header.visibility = View.GONE
                    headerDivider.visibility = View.GONE
                }
                Glide.with(context).load(priceDetailBean.iconUrl).into(icon)
                name.text = priceDetailBean.name
                // A null or unparseable price counts as 0. For example, today "12.5" and yesterday
                // null compare as 12.5 > 0, which shows the up arrow.
                val priceY = priceDetailBean.priceYesterday?.toFloatOrNull() ?: 0f
                val priceT = priceDetailBean.priceToday?.toFloatOrNull() ?: 0f
                nowPrice.text = priceDetailBean.priceToday
                oldPrice.text = priceDetailBean.priceYesterday
                // When the prices are equal, including when both are unparseable, the arrow is
                // hidden. This hiding is needed so that a recycled row does not keep an old arrow.
                when {
                    priceT > priceY -> {
                        priceIcon.visibility = View.VISIBLE
                        priceIcon.setImageResource(R.drawable.wjq_up_ic)
                    }
                    priceT < priceY -> {
                        priceIcon.visibility = View.VISIBLE
                        priceIcon.setImageResource(R.drawable.wjc_down_ic)
                    }
                    else -> priceIcon.visibility = View.GONE
                }
            }
        }
    }
}
