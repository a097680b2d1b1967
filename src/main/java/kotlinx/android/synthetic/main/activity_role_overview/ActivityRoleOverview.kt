package kotlinx.android.synthetic.main.activity_role_overview

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.evvenix.support.lib.pullToRefresh.recycle.LoadStatusView

import game.gametang.poe.R

/**
 * The views of layout activity_role_overview, as the synthetic-view compiler plug-in names them.
 */
val Activity.roleList: RecyclerView get() = findViewById(R.id.roleList)

/**
 * Each read calls findViewById again and nothing is cached, so keep the view in a local inside
 * loops.
 */
val Activity.loadStatusView: LoadStatusView get() = findViewById(R.id.loadStatusView)

val Activity.backImage: ImageView get() = findViewById(R.id.backImage)
