/*
 * Shows a list of RoleListBean items as RecyclerView cells, with the avatar loaded by Glide and
 * the name as text. The holder is an inner class, so it reads the adapter's list and its
 * onItemClick callback directly; the owner assigns onItemClick after construction to receive the
 * tapped bean.
 */
package game.gametang.poe.character.roleoverview

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evvenix.support.lib.roundedimageview.RoundedImageView
import com.bumptech.glide.Glide
import game.gametang.poe.R
import game.torlavio.poe.bean.RoleListBean

class RoleOverViewAdapter(val roleListBeans: List<RoleListBean>) : RecyclerView.Adapter<RoleOverViewAdapter.RoleOverViewViewHolder>() {

    override fun getItemCount(): Int {
        return roleListBeans.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoleOverViewViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.view_character_list_item, parent, false)
        return RoleOverViewViewHolder(inflate)
    }

    /**
     * The position argument is not used; bindView looks the item up through adapterPosition
     * instead.
     */
    override fun onBindViewHolder(holder: RoleOverViewViewHolder, position: Int) {
        holder.bindView()
    }

    /**
     * Defaults to a no-op, so taps do nothing until a caller assigns it.
     */
    var onItemClick: (RoleListBean) -> Unit = {}


    inner class RoleOverViewViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindView() {
            val roleListBean = roleListBeans[adapterPosition]
            with(itemView) {
                Glide.with(context)
                    .load(roleListBean.avatar)
                    .into(findViewById<RoundedImageView>(R.id.characterImage))
                findViewById<TextView>(R.id.charactorName).text = roleListBean.name
                // The bean is looked up again at tap time through adapterPosition rather than
                // captured when the cell was bound.
                setOnClickListener { onItemClick(roleListBeans[adapterPosition]) }
            }
        }

    }
}
