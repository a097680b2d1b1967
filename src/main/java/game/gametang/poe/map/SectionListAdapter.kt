/*
 * Binds each section to a row that shows its icon, loaded through Glide, and its name. Tapping a
 * row opens SectionMapActivity with the section id as the CHAPTER_ID extra. The list is fixed when
 * the adapter is built, and each holder reads its own entry from the outer adapter's list by its
 * current adapter position.
 */
package game.gametang.poe.map

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import game.gametang.poe.R
import game.torlavio.poe.bean.SectionListData

class SectionListAdapter(val sectionList: List<SectionListData>) : RecyclerView.Adapter<SectionListAdapter.SectionHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.item_section_list, parent, false)
        return SectionHolder(root)
    }

    override fun getItemCount(): Int = sectionList.size

    override fun onBindViewHolder(holder: SectionHolder, position: Int) {
        // The position argument is not passed on; the holder looks up its entry by its own
        // adapterPosition.
        holder.bindView()
    }


    inner class SectionHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindView() {
            val data: SectionListData? = sectionList.get(adapterPosition)
            itemView.run {
                Glide.with(itemView.context).load(data?.icon_url).into(findViewById<ImageView>(R.id.sectionBg))
                findViewById<TextView>(R.id.sectionName).text = data?.name
                // The listener captures the data from this bind, so a row that is rebound gets a
                // fresh listener for its new entry.
                setOnClickListener {
                    val intent = Intent(itemView.context, SectionMapActivity::class.java)
                    // Without data the activity still starts but has no CHAPTER_ID extra, so
                    // SectionMapActivity's initMapData skips the fetch.
                    if (data != null) {
                        intent.putExtra(CHAPTER_ID, data.id)
                    }
                    itemView.context.startActivity(intent)
                }
            }
        }
    }
}
