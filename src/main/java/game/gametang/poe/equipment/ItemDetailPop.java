/*
 * Full-screen popup with one item's details: its name, its HTML content in a WebView and, when the
 * item has an article, an underlined link. The link opens NewsDetailActivity with the article id
 * as topic_id. A tap on root_view dismisses the popup.
 */
package game.gametang.poe.equipment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.support.component.util.ActivityUtils;

import game.gametang.poe.R;
import game.torlavio.poe.bean.ItemBean;

public class ItemDetailPop extends PopupWindow implements View.OnClickListener {
    private Context context;
    private ItemBean.DataBean data;
    /**
     * context must be an Activity because the article link casts it to start the next screen.
     */
    public ItemDetailPop(Context context, ItemBean.DataBean data){
        super(context);
        this.context = context;
        this.data= data;
        initView();
    }

    private void initView(){
        View v = LayoutInflater.from(context).inflate(R.layout.layout_item_detail,null);
        setContentView(v);
        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);

        // Match-parent size in both directions makes the popup cover the whole window, so
        // root_view takes taps anywhere outside its child views.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置背景透明
        this.setBackgroundDrawable(new BitmapDrawable());
        // A focusable popup with a background set takes key events, so the back key closes it.
        this.setFocusable(true);
        v.findViewById(R.id.root_view).setOnClickListener(this);
        TextView title = v.findViewById(R.id.name);
        TextView mArticle = v.findViewById(R.id.article);
        if(data.getArticle()==null){
            v.findViewById(R.id.article_line).setVisibility(View.GONE);
            mArticle.setVisibility(View.GONE);
        }else{
            v.findViewById(R.id.article_line).setVisibility(View.VISIBLE);
            mArticle.setVisibility(View.VISIBLE);
            mArticle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mArticle.setText(data.getArticle().getName());
        }
        // Registered even when the link is hidden; a GONE view receives no clicks, so getArticle
        // is non-null whenever this runs.
        mArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("topic_id",data.getArticle().getId());
                ActivityUtils.next((Activity) context,intent);
            }
        });
        title.setText(data.getName());

        WebView webView = v.findViewById(R.id.web_view);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(204);
        // An empty base URL and a null history URL load the content string as an utf-8 HTML page.
        webView.loadDataWithBaseURL("",data.getContent(),"text/html","utf-8",null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.root_view){
            dismiss();
        }
    }
}
