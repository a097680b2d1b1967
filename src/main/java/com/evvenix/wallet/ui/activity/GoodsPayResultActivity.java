/*
 * Shows the result of a goods payment from intent extras. On failure it shows a failure image and
 * the error message and hides the success details. On success it fills in the join message, the
 * turn and goods name, the formatted date and the highlighted record count. The continue button
 * opens DiscoverShopActivity and closes this screen, and the back key is ignored.
 */
package com.evvenix.wallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.toolbox.FontBuild;
import com.evvenix.ui.BaseActivity;
import com.evvenix.wallet.R;

public class GoodsPayResultActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hiddenAcitonBar();
        setContentView(R.layout.activity_goods_pay_result);
        initView();
    }

    private void initView() {
        // Defaults used when there is no intent; a missing boolean extra also counts as failure.
        boolean isSuccess = false;
        int counts = 0;
        long date = 0;
        String redName = "";
        String turn = "";
        String goodsName = "";
        String errMsg = "";
        Intent intent = getIntent();
        if (intent != null) {
            isSuccess = intent.getBooleanExtra("successfull", false);
            redName = intent.getStringExtra("red_name");
            turn = intent.getStringExtra("turn");
            date = intent.getLongExtra("date", 0);
            counts = intent.getIntExtra("counts", 0);
            goodsName = intent.getStringExtra("goods_name");
            errMsg = intent.getStringExtra("error_mess");
            // Only the error message is turned from null into an empty string, because it is the
            // one value shown on the failure path.
            if(errMsg == null) {
                errMsg = "";
            }
        }

        ImageView imageView = (ImageView) findViewById(R.id.pay_result_image);
        // In the night theme the result image is drawn at half opacity.
        if (ThemeUtil.isNight()) {
            imageView.setAlpha(0.5f);
        }
        TextView messView = (TextView) findViewById(R.id.pay_result_mess);
        RelativeLayout successInfo = (RelativeLayout) findViewById(R.id.pay_result_success_info);
        findViewById(R.id.pay_result_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.next(GoodsPayResultActivity.this, DiscoverShopActivity.class);
                finish();
            }
        });
        // The failure path returns early, so the success views are never looked up or filled.
        if (!isSuccess) {
            imageView.setImageResource(R.drawable.participation_failure);
            messView.setText(errMsg);
            successInfo.setVisibility(View.GONE);
            findViewById(R.id.pay_result_line1).setVisibility(View.GONE);
            return;
        }
        TextView redName2 = (TextView) findViewById(R.id.pay_result_red_envelope);
        TextView goodsInfo = (TextView) findViewById(R.id.pay_result_goods_info);
        TextView goodsDate = (TextView) findViewById(R.id.pay_result_goods_date);
        TextView goodsCounts = (TextView) findViewById(R.id.pay_result_count);

        int clickTextColor = ThemeUtil.getTextColorByTheme(R.attr.t_7, this);
        int redEnvelope = ThemeUtil.getTextColorByTheme(R.attr.t_19_2, this);

        // TextUtils.isEmpty covers both null and "", so with no red-envelope name the plain join
        // message is formatted with just the count.
        if (TextUtils.isEmpty(redName)) {
            redName2.setText(String.format(getResources().getString(R.string.wallet_join_seccessfull), counts));
        } else {
            // The red-envelope message is formatted with the name and count, and the name text is
            // passed to FontBuild with the theme colour so that part is tinted; for example, a
            // name "A" with 3 counts styles the "A" inside the formatted string.
            redName2.setText(FontBuild.build(String.format(getResources().getString(R.string.wallet_join_red_pkg), redName, counts)).setFontColor(redEnvelope, redName).create());
        }

        // The turn and goods name are joined with two spaces.
        goodsInfo.setText(turn + "  " + goodsName);
        // The date extra defaults to 0 when absent, and that value is still passed to the
        // formatter.
        goodsDate.setText(DateUtils.translateDateWithTime(date));
        // counts + "" turns the count into the exact text to tint; for example, 5 becomes "5",
        // which FontBuild colours inside the formatted record line.
        goodsCounts.setText(FontBuild.build(String.format(getResources().getString(R.string.wallet_cur_record_counts), counts)).setFontColor(clickTextColor, counts + "").create());

    }

    /**
     * Left empty on purpose so the system back key does nothing here; the continue button is the
     * way out.
     */
    @Override
    public void onBackPressed() {

    }
}
