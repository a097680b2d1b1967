package kotlinx.android.synthetic.main.activity_section_map

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import game.gametang.poe.R
import game.gametang.poe.map.SectionMapView

/**
 * The views of layout activity_section_map, as the synthetic-view compiler plug-in names them.
 */
val Activity.map: SectionMapView get() = findViewById(R.id.map)

val Activity.back: ImageView get() = findViewById(R.id.back)

/**
 * This toolbar is a RelativeLayout, not a Toolbar, so MDStatusBarCompat.setCollapsingToolbar
 * cannot take it.
 */
val Activity.toolbar: RelativeLayout get() = findViewById(R.id.toolbar)

val Activity.titleName: TextView get() = findViewById(R.id.titleName)

val Activity.article: ImageView get() = findViewById(R.id.article)
