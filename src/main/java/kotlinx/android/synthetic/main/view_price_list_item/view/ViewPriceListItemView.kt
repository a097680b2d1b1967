package kotlinx.android.synthetic.main.view_price_list_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import game.gametang.poe.R

/**
 * The views of layout view_price_list_item under a view, as the synthetic-view compiler plug-in
 * names them.
 */
val View.header: View get() = findViewById(R.id.header)

val View.headerDivider: View get() = findViewById(R.id.headerDivider)

/**
 * Searched under the item view passed in, so each list row finds its own views, with one lookup
 * per read.
 */
val View.icon: ImageView get() = findViewById(R.id.icon)

val View.name: TextView get() = findViewById(R.id.name)

val View.nowPrice: TextView get() = findViewById(R.id.nowPrice)

val View.oldPrice: TextView get() = findViewById(R.id.oldPrice)

val View.priceIcon: ImageView get() = findViewById(R.id.priceIcon)
