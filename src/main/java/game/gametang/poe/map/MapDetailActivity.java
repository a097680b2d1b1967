/*
 * Shows a single map image full screen, loading it with Glide from the URL passed in the starting
 * intent and showing a loading, failed or complete state around the load. A failed load can be
 * retried from the status view, and a successful one switches the back icon and title to other
 * colour resources.
 */
package game.gametang.poe.map;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.support.lib.pullToRefresh.recycle.LoadStatusView;
import com.evvenix.ui.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import game.gametang.poe.R;

public class MapDetailActivity extends BaseActivity {

    private ImageView map;
    private String url = null;
    private LoadStatusView mLoadStatus;
    private ImageView back;
    private TextView titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before setContentView, so the window is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setNoTitle();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_detail);
        titleName = (TextView) findViewById(R.id.title);
        if (getIntent() != null) {
            // A missing extra leaves url null and the title empty.
            url = getIntent().getStringExtra("map_url");
            titleName.setText(getIntent().getStringExtra("map_title"));
        }
        map = (ImageView) findViewById(R.id.map);
        mLoadStatus = (LoadStatusView) findViewById(R.id.status);
        mLoadStatus.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the whole load, starting again from the loading state.
                loadImg();
            }
        });
        loadImg();
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void loadImg() {
        // Both callbacks return false, so Glide goes on with its default handling of the target
        // after the status view is updated.
        mLoadStatus.showLoading();
        Glide.with(this)
                .load(url)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        mLoadStatus.showFailed();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        mLoadStatus.loadComplete();
                        // The back icon and title colour change only once the image is ready, so a
                        // failed load keeps the starting look.
                        back.setImageResource(R.drawable.back_white_ic);
                        titleName.setTextColor(getResources().getColor(R.color.t_4));
                        return false;
                    }
                }).into(map);
    }

}
