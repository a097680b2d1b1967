/*
 * Shows the talent-tree web page in a WebView and connects its JavaScript to native saving. launch
 * picks the page URL and passes name, content and id as extras. onCreate hands the id to
 * TalentSimulationViewModel and exposes TalentJsCallBack to the page as androidInterface. The
 * activity finishes when the view model reports a completed save or when the page asks to close.
 */
package game.gametang.poe.talent.talentsimulation

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.evvenix.report.ui.WebViewActivity

import game.gametang.poe.core.expandFunctions.observe

import org.jetbrains.anko.startActivity

class TalentSimulationActivity: WebViewActivity(){
    companion object {
        private const val NAME_KEY = "TalentSimulationActivity.name_key"
        private const val CONTENT_KEY = "TalentSimulationActivity.content_key"
        private const val ID_KEY = "TalentSimulationActivity.id_key"
        const val URL = "http://static.talent-tree.example/poe/talent_tree.html"

        /**
         * The URL carries the saved talent only when all three values are non-empty. For example,
         * name "A", content "x" and id "3" give URL?n=Ax, while any empty value opens the bare
         * URL.
         */
        fun launch(name: String = "",content:String = "", id : String = "",context: Context){
            val url = if(id.isNotEmpty() && name.isNotEmpty() && content.isNotEmpty()) {
                "$URL?n=$name$content"
            }else{
                URL
            }
            context.startActivity<TalentSimulationActivity>(
                    NAME_KEY to name,
                    CONTENT_KEY to content,
                    ID_KEY to id,
                    "url" to url
            )
        }
    }

    private val viewModel: TalentSimulationViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(TalentSimulationViewModel::class.java)
    }

    private val id : String by lazy {
        // A missing extra becomes an empty string, so the view model always receives a non-null
        // id.
        intent.getStringExtra(ID_KEY)?: ""
    }

    override fun setStatusBarStyle(dark: Boolean) {
        // Status bar style is intentionally left unchanged.
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBanner.visibility = View.GONE
        initData()
        mWebView.settings.setSupportZoom(false)
        mWebView.addJavascriptInterface(TalentJsCallBack(this, mWebView),"androidInterface")
    }

    private fun initData() {
        viewModel.init(id)
        // Only a true value closes the screen; null or false is ignored.
        viewModel.finishActivity.observe(this){
            if (it == true){
                finish()
            }
        }
    }


    inner class TalentJsCallBack(context: Context?, webView: WebView?) : JSCallback(context,webView) {
        /**
         * js 保存天赋
         */
        @JavascriptInterface
        fun nativeSave(json: String) {
            viewModel.saveJson(json)        }

        /**
         * js 关闭
         */
        @JavascriptInterface
        fun nativeClose(json: String) {
            // The argument is ignored, and any close request from the page finishes the activity.
            finish()
        }
    }
}
