/*
 * Lays out advancement entries as a horizontal tab strip; each tab is a third of the screen wide
 * and shows an avatar and a name. Selection lives in each item's isSelect flag, so the list that
 * is passed in carries the state. The first item is marked on creation. A click clears every flag,
 * marks the clicked item, reports it through onItemClick and rebinds all rows so the highlight
 * moves.
 */
package game.gametang.poe.character.roledetail

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evvenix.support.lib.roundedimageview.RoundedImageView
import com.bumptech.glide.Glide

import game.gametang.poe.R
import game.torlavio.poe.bean.AdvancementListItem

class RoleDetailTabAdapter(internal val detailTabBeans: List<AdvancementListItem?>, private val screenWidth: Int) : RecyclerView.Adapter<RoleDetailTabAdapter.RoleDetailViewHolder>() {

    init {
        // first() throws on an empty list; a null first item leaves no tab selected.
        detailTabBeans.first()?.isSelect = true
    }

    /**
     * A no-op by default; the activity replaces it to switch its pager.
     */
    var onItemClick: (item: AdvancementListItem, position: Int) -> Unit = { _, _ -> }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoleDetailTabAdapter.RoleDetailViewHolder {
        return RoleDetailViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_character_tab_view, parent, false))
    }

    override fun getItemCount(): Int {
        return detailTabBeans.size
    }

    override fun onBindViewHolder(holder: RoleDetailTabAdapter.RoleDetailViewHolder, position: Int) {
        holder.bindView()
    }

    inner class RoleDetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindView() {
            val advancementListItem = detailTabBeans[adapterPosition]
            // Three tabs fill the screen: on a 1080 px wide screen each tab is 360 px.
            itemView.layoutParams.width = screenWidth / 3

            Glide.with(itemView.context).load(advancementListItem?.avatar)
                    .into(itemView.findViewById(R.id.imageView) as RoundedImageView)
            itemView.findViewById<TextView>(R.id.name).text = advancementListItem?.name
            // The selected tab gets t_7 text and a visible border. Other tabs get t_3 and an
            // INVISIBLE border, which still keeps its layout space.
            if (advancementListItem?.isSelect == true) {
                itemView.findViewById<TextView>(R.id.name).setTextColor(ContextCompat.getColor(itemView.context, R.color.t_7))
                itemView.findViewById<RoundedImageView>(R.id.imageViewBorder).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.name).setTextColor(ContextCompat.getColor(itemView.context, R.color.t_3))
                itemView.findViewById<RoundedImageView>(R.id.imageViewBorder).visibility = View.INVISIBLE
            }
            itemView.setOnClickListener {
                detailTabBeans.forEach { it?.isSelect = false }
                detailTabBeans[adapterPosition]?.isSelect = true
                if (detailTabBeans[adapterPosition] != null) {
                    onItemClick(detailTabBeans[adapterPosition]!!, adapterPosition)
                }
                // Rebinds every row because both the old and the new selection changed.
                notifyDataSetChanged()
            }
        }


    }
}
