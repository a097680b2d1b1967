/*
 * Shows one section's map in full-screen landscape. The chapter id from the intent goes to
 * MapDetailViewModel. On success, the points go to the map view and the map image is loaded with
 * Glide. A Glide listener decides the final screen state: when the image is ready it hides the
 * toolbar, sets the title and completes the status view, and on error it shows failure. Tapping
 * the map toggles the toolbar, and the article button opens the related topic unless its id is
 * "0".
 */
package game.gametang.poe.map

import android.arch.lifecycle.ViewModelProviders
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import com.evvenix.base.AppEngine
import com.evvenix.base.BaseApplication
import com.evvenix.base.view.statusenableview.StateViewManager
import com.evvenix.support.component.util.ActivityUtils
import com.evvenix.support.lib.pullToRefresh.recycle.LoadStatusView
import com.evvenix.ui.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import game.gametang.poe.R
import game.gametang.poe.core.expandFunctions.onSuccess

import kotlinx.android.synthetic.main.activity_section_map.*

class SectionMapActivity : BaseActivity() {
    // Set from each successful result. The value "0" hides the article button and makes its click
    // do nothing.
    var articleId: String? = null
    private var chapterId: String? = null

    private val viewModel: MapDetailViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(MapDetailViewModel::class.java)
    }

    // 隐藏status bar
    override fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setNoTitle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_section_map)
        initView()
        viewModel.liveData.onSuccess(this) {
            // The status view goes back to loading even though data has arrived, because the
            // screen is ready only when the image finishes. The listener below ends this state.
            findViewById<LoadStatusView>(R.id.status).showLoading()
            articleId = it.related_topic_id
            map.setmList(it.points)
            Glide.with(this)
                    .load(it.map_image_url)
                    .listener(object : RequestListener<String, GlideDrawable> {
                        override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                            back.setImageResource(R.drawable.back_white_ic)

                            toolbar.visibility = View.GONE
                            titleName.setTextColor(ContextCompat.getColor(BaseApplication.mContext, R.color.t_4))
                            // Here `it` is still the outer success result, captured by the
                            // listener.
                            titleName.text = it.name
                            findViewById<LoadStatusView>(R.id.status).loadComplete()
                            // Returning false lets Glide put the loaded image into the map view as
                            // usual.
                            return false
                        }

                        override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                            findViewById<LoadStatusView>(R.id.status).showFailed()
                            // Returning false leaves Glide's own error handling in place as well.
                            return false
                        }
                    })
                    .into(map)
            if ("0" == articleId)
                article.visibility = View.GONE
            else
                article.visibility = View.VISIBLE

        }

        // Runs after the observer is attached, so the first result is delivered to it.
        initMapData()
    }

    // Landscape is forced on every resume. This undoes the portrait switch made before opening an
    // article once the user comes back.
    override fun onResume() {
        super.onResume()
        //横竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    private fun initView() {
        val loadStatusView = StateViewManager(this)
        loadStatusView.registerView(findViewById<LoadStatusView>(R.id.status), viewModel.liveData)
        findViewById<LoadStatusView>(R.id.status).setRetryClickListener {
            initMapData()
        }

        // Each tap flips the toolbar between shown and hidden, starting from the hidden state set
        // when the image loads.
        map.setOnClickListener {
            if (toolbar.visibility == View.GONE)
                toolbar.visibility = View.VISIBLE
            else
                toolbar.visibility = View.GONE
        }

        back.setOnClickListener { ActivityUtils.goBack(this@SectionMapActivity) }

        findViewById<ImageView>(R.id.article).setOnClickListener {
            if ("0" != articleId) {
                // Portrait is requested before the topic page opens, and onResume restores
                // landscape on return.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                AppEngine.getInstance().topicHelper.gotoPage(this@SectionMapActivity, 3, Bundle().apply { putString("topic_id", articleId) })
            }
        }
    }

    private fun initMapData() {
        // Read again on every call, including retries. TextUtils.isEmpty is true for null, so the
        // `!!` below never throws; a missing id means no fetch.
        chapterId = intent.getStringExtra(CHAPTER_ID)
        if (!TextUtils.isEmpty(chapterId))
            viewModel.fetchData(chapterId!!)
    }
}
