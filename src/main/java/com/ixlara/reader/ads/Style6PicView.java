/*
 * Shows a bordered card of book entries for one post id, built entirely in code. The constructor
 * starts a background Style6PicLoadTask. threeOrSixPic turns the first three or six entries of a
 * JSON array into ADModel objects and bitmaps, packs them into one Bundle, and hands it to
 * mHandler as a Message. initView builds a header row plus one or two rows of three columns, each
 * column an image over a title over an author line, and appends the card to the host ViewGroup.
 * This class never assigns model1 to model6 or sets any image bitmap; those fields are
 * package-visible, so other classes in the package can reach them.
 */
package com.ixlara.reader.ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlara.reader.ads.model.ADModel;
import com.ixlara.reader.http.HttpDataLoader;
import com.ixlara.reader.loader.utils.AppLog;
import com.ixlara.reader.util.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Style6PicView {
    /**
     * Host container that initView appends the card to. Nothing here removes earlier children, so
     * each initView call adds one more card.
     */
    ViewGroup mViewGroup;

    /**
     * Layout containers created fresh on every initView call. baseImgLinearLayout1 and
     * baseImgLinearLayout2 each hold three column layouts.
     */
    private LinearLayout baseLinearLayout, img1LinearLayout, img2LinearLayout, img3LinearLayout, img4LinearLayout, img5LinearLayout, img6LinearLayout,
            baseImgLinearLayout1, baseImgLinearLayout2, headLinearLayout;

    /**
     * One image per column, numbered left to right: 1 to 3 in the first row and 4 to 6 in the
     * second.
     */
    ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6;
    /**
     * headTextView and headEndTextView sit in the header row. Each column has one infoTv title
     * line and one authorTv line, numbered like the images.
     */
    TextView headTextView, headEndTextView, infoTv1, infoTv2, infoTv3, infoTv4, infoTv5, infoTv6,
            authorTv1, authorTv2, authorTv3, authorTv4, authorTv5, authorTv6;

    private Activity mActivity;
    ADListener mAdListener;

    /**
     * One model per column, numbered like the image views.
     */
    ADModel model1, model2, model3, model4, model5, model6;

    /**
     * The fields are stored before Thread.start. Java guarantees that writes made before start are
     * visible to the started thread, so the load task sees them set. The constructor returns at
     * once, and no views exist until initView runs.
     */
    public Style6PicView(Activity activity, ViewGroup viewGroup, String post_id, ADListener listener) {
        mAdListener = listener;
        mViewGroup = viewGroup;
        mActivity = activity;
        new Thread(new Style6PicLoadTask(this, activity, post_id)).start();
    }

    /**
     * Field initializers run before the constructor body, so mHandler already exists when the
     * constructor starts the load thread that may post to it.
     */
    Handler mHandler = new Style6PicHandler(this);

    /**
     * Builds the whole card. Only type 6 attaches the second row; any other value shows the header
     * and first row alone, although the second row is still created. Because it adds to
     * mViewGroup, it must run on the thread that owns that view hierarchy.
     */
    final void initView(final int type) {
        baseLinearLayout = new LinearLayout(mActivity);
        baseLinearLayout.setOrientation(LinearLayout.VERTICAL);

        // Margins are raw pixels: 20 left and right, 10 top and bottom, inside the host.
        FrameLayout.LayoutParams baseLinearLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        baseLinearLayoutParams.leftMargin = 20;
        baseLinearLayoutParams.rightMargin = 20;
        baseLinearLayoutParams.topMargin = 10;
        baseLinearLayoutParams.bottomMargin = 10;
        baseLinearLayout.setLayoutParams(baseLinearLayoutParams);

        int color = Color.parseColor("#1f000000");//设置的颜色透明度为0.12

        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(Color.WHITE);
        // The corner radius is 5 px, drawn under the white fill set just above.
        gd.setCornerRadius(5);
        gd.setStroke(2, color);
        baseLinearLayout.setBackgroundDrawable(gd);//设置边框颜色为透明度0.12，宽度为2px
        //head
        headLinearLayout = new LinearLayout(mActivity);
        headLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The header row has a fixed height of 100 px and no weight, so it never grows with the
        // card.
        LinearLayout.LayoutParams baseLinearLayoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 100);
        headLinearLayout.setLayoutParams(baseLinearLayoutParams2);

        headTextView = new TextView(mActivity);
        headTextView.setText("\u91cd\u78c5\u70ed\u8bfb");
        headTextView.setTextSize(17);
        headTextView.setTextColor(Color.parseColor("#de000000"));
        // With width 0 and weight 1 on both header texts, they split the row equally; in a 1000 px
        // row each gets 500 px. The right-hand text is pushed to the far edge by its own right
        // gravity.
        LinearLayout.LayoutParams headTextViewParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        headTextViewParams.gravity = Gravity.CENTER;
        headTextViewParams.leftMargin = 10;
        headTextView.setLayoutParams(headTextViewParams);
        headLinearLayout.addView(headTextView);

        headEndTextView = new TextView(mActivity);
        headEndTextView.setText("\u67e5\u770b\u66f4\u591a");
        LinearLayout.LayoutParams headEndTextViewParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        headEndTextViewParams.gravity = Gravity.CENTER;
        headEndTextViewParams.rightMargin = 10;
        headEndTextView.setLayoutParams(headEndTextViewParams);
        headEndTextView.setTextColor(Color.parseColor("#8a000000"));
        headEndTextView.setGravity(Gravity.RIGHT);
        headLinearLayout.addView(headEndTextView);

        baseLinearLayout.addView(headLinearLayout);
        //第一行布局
        //3个图
        baseImgLinearLayout1 = new LinearLayout(mActivity);
        baseImgLinearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams baseLinearLayoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1 * 17);
        baseLinearLayoutParams1.leftMargin = 15;
        baseLinearLayoutParams1.rightMargin = 15;
        baseLinearLayoutParams1.bottomMargin = 10;
        baseImgLinearLayout1.setLayoutParams(baseLinearLayoutParams1);

        img1LinearLayout = new LinearLayout(mActivity);
        img1LinearLayout.setOrientation(LinearLayout.VERTICAL);
        // Each column has width 0 and weight 1, so the three columns split what is left after
        // margins. For a 900 px row with the middle column's 40 px of margins, each column gets
        // about 286 px.
        LinearLayout.LayoutParams img1LinearLayoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        img1LinearLayout.setLayoutParams(img1LinearLayoutParams);
        img1LinearLayout.setBackgroundColor(Color.WHITE);

        imageView1 = new ImageView(mActivity);
        LinearLayout.LayoutParams imageView1Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo.getScaledWidth(mActivity));
        imageView1.setLayoutParams(imageView1Params);
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        img1LinearLayout.addView(imageView1);

        infoTv1 = new TextView(mActivity);
        LinearLayout.LayoutParams infoTv1Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoTv1Params.leftMargin = 8;
        infoTv1Params.rightMargin = 8;
        infoTv1Params.topMargin = 3;
        infoTv1.setLayoutParams(infoTv1Params);
        infoTv1.setTextSize(14);
        // setLines(1) fixes the view at exactly one line high, so the columns stay aligned
        // whatever the title length.
        infoTv1.setLines(1);
        infoTv1.setTextColor(Color.BLACK);
        img1LinearLayout.addView(infoTv1);
        //作者
        authorTv1 = new TextView(mActivity);
        // The author line reuses the title's LayoutParams object, so both views share one set of
        // margins, and changing that object changes both.
        authorTv1.setLayoutParams(infoTv1Params);
        authorTv1.setLines(1);
        authorTv1.setTextSize(12);
        authorTv1.setTextColor(Color.parseColor("#8a000000"));
        img1LinearLayout.addView(authorTv1);

        baseImgLinearLayout1.addView(img1LinearLayout);

        //第2个布局
        img2LinearLayout = new LinearLayout(mActivity);
        img2LinearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams img2LinearLayoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Only the middle column has side margins, which makes the 20 px gaps between the three
        // columns.
        img2LinearLayoutParams.leftMargin = 20;//左右间距
        img2LinearLayoutParams.rightMargin = 20;
        img2LinearLayout.setLayoutParams(img2LinearLayoutParams);

        imageView2 = new ImageView(mActivity);
        LinearLayout.LayoutParams imageView2Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo.getScaledWidth(mActivity));
        imageView2.setLayoutParams(imageView2Params);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        img2LinearLayout.addView(imageView2);

        infoTv2 = new TextView(mActivity);
        LinearLayout.LayoutParams infoTv2Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoTv2Params.leftMargin = 8;
        infoTv2Params.rightMargin = 8;
        infoTv2Params.topMargin = 3;
        infoTv2.setLayoutParams(infoTv2Params);
        infoTv2.setTextSize(14);
        infoTv2.setLines(1);
        infoTv2.setTextColor(Color.BLACK);
        img2LinearLayout.addView(infoTv2);

        authorTv2 = new TextView(mActivity);
        authorTv2.setLayoutParams(infoTv2Params);
        authorTv2.setLines(1);
        authorTv2.setTextSize(12);
        authorTv2.setTextColor(Color.parseColor("#8a000000"));
        img2LinearLayout.addView(authorTv2);

        baseImgLinearLayout1.addView(img2LinearLayout);

        //第3个布局
        img3LinearLayout = new LinearLayout(mActivity);
        img3LinearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams img3LinearLayoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        img3LinearLayout.setLayoutParams(img3LinearLayoutParams);

        imageView3 = new ImageView(mActivity);
        LinearLayout.LayoutParams imageView3Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo.getScaledWidth(mActivity));
        imageView3.setLayoutParams(imageView3Params);
        imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
        img3LinearLayout.addView(imageView3);

        infoTv3 = new TextView(mActivity);
        LinearLayout.LayoutParams infoTv3Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoTv3Params.leftMargin = 8;
        infoTv3Params.rightMargin = 8;
        infoTv3Params.topMargin = 3;
        infoTv3.setLayoutParams(infoTv3Params);
        infoTv3.setTextSize(14);
        infoTv3.setLines(1);
        infoTv3.setTextColor(Color.BLACK);
        img3LinearLayout.addView(infoTv3);

        authorTv3 = new TextView(mActivity);
        authorTv3.setLayoutParams(infoTv3Params);
        authorTv3.setLines(1);
        authorTv3.setTextSize(12);
        authorTv3.setTextColor(Color.parseColor("#8a000000"));
        img3LinearLayout.addView(authorTv3);

        baseImgLinearLayout1.addView(img3LinearLayout);

        baseLinearLayout.addView(baseImgLinearLayout1);

        //第二行布局
        //3个图
        baseImgLinearLayout2 = new LinearLayout(mActivity);
        baseImgLinearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams baseImgLinearLayoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1 * 17);
        baseImgLinearLayoutParams2.leftMargin = 15;
        baseImgLinearLayoutParams2.rightMargin = 15;
        baseImgLinearLayoutParams2.bottomMargin = 10;
        baseImgLinearLayout2.setLayoutParams(baseImgLinearLayoutParams2);
        // Unlike the first row, the second row's own background is white.
        baseImgLinearLayout2.setBackgroundColor(Color.WHITE);
        //第一个布局
        img4LinearLayout = new LinearLayout(mActivity);
        img4LinearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams img4LinearLayoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Columns 4 to 6 use the same width rules as 1 to 3, so the second row lines up with the
        // first.
        img4LinearLayout.setLayoutParams(img4LinearLayoutParams);
        img4LinearLayout.setBackgroundColor(Color.WHITE);

        imageView4 = new ImageView(mActivity);
        LinearLayout.LayoutParams imageView4Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo.getScaledWidth(mActivity));
        imageView4.setLayoutParams(imageView4Params);
        imageView4.setScaleType(ImageView.ScaleType.FIT_XY);
        img4LinearLayout.addView(imageView4);

        infoTv4 = new TextView(mActivity);
        LinearLayout.LayoutParams infoTv4Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoTv4Params.leftMargin = 8;
        infoTv4Params.rightMargin = 8;
        infoTv4Params.topMargin = 3;
        infoTv4.setLayoutParams(infoTv4Params);
        infoTv4.setTextSize(14);
        infoTv4.setLines(1);
        infoTv4.setTextColor(Color.BLACK);
        infoTv4.setText("444444");
        img4LinearLayout.addView(infoTv4);

        authorTv4 = new TextView(mActivity);
        authorTv4.setLayoutParams(infoTv4Params);
        authorTv4.setLines(1);
        authorTv4.setTextSize(12);
        authorTv4.setTextColor(Color.parseColor("#8a000000"));
        authorTv4.setText("authorTv4");
        img4LinearLayout.addView(authorTv4);

        baseImgLinearLayout2.addView(img4LinearLayout);
        //第二个布局
        img5LinearLayout = new LinearLayout(mActivity);
        img5LinearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams img5LinearLayoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        img5LinearLayoutParams.leftMargin = 20;
        img5LinearLayoutParams.rightMargin = 20;
        img5LinearLayout.setLayoutParams(img5LinearLayoutParams);

        // The middle column of the second row mirrors the first row's middle column, including its
        // 20 px side margins.
        imageView5 = new ImageView(mActivity);
        LinearLayout.LayoutParams imageView5Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo.getScaledWidth(mActivity));
        imageView5.setLayoutParams(imageView5Params);
        imageView5.setScaleType(ImageView.ScaleType.FIT_XY);
        img5LinearLayout.addView(imageView5);

        infoTv5 = new TextView(mActivity);
        LinearLayout.LayoutParams infoTv5Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoTv5Params.leftMargin = 8;
        infoTv5Params.rightMargin = 8;
        infoTv5Params.topMargin = 3;
        infoTv5.setLayoutParams(infoTv5Params);
        infoTv5.setTextSize(14);
        infoTv5.setLines(1);
        infoTv5.setTextColor(Color.BLACK);
        infoTv5.setText("infoTv5");
        img5LinearLayout.addView(infoTv5);

        authorTv5 = new TextView(mActivity);
        // As in the first row, the author line shares the title's LayoutParams instance.
        authorTv5.setLayoutParams(infoTv5Params);
        authorTv5.setLines(1);
        authorTv5.setTextSize(12);
        authorTv5.setTextColor(Color.parseColor("#8a000000"));
        authorTv5.setText("authorTv5");
        img5LinearLayout.addView(authorTv5);

        baseImgLinearLayout2.addView(img5LinearLayout);

        //第三个布局
        img6LinearLayout = new LinearLayout(mActivity);
        img6LinearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams img6LinearLayoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        img6LinearLayout.setLayoutParams(img6LinearLayoutParams);


        imageView6 = new ImageView(mActivity);
        LinearLayout.LayoutParams imageView6Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo.getScaledWidth(mActivity));
        imageView6.setLayoutParams(imageView6Params);
        imageView6.setScaleType(ImageView.ScaleType.FIT_XY);
        img6LinearLayout.addView(imageView6);

        infoTv6 = new TextView(mActivity);
        LinearLayout.LayoutParams infoTv6Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoTv6Params.leftMargin = 8;
        infoTv6Params.rightMargin = 8;
        infoTv6Params.topMargin = 3;
        infoTv6.setLayoutParams(infoTv6Params);
        infoTv6.setTextSize(14);
        infoTv6.setLines(1);
        infoTv6.setTextColor(Color.BLACK);
        infoTv6.setText("infoTv6");
        img6LinearLayout.addView(infoTv6);

        authorTv6 = new TextView(mActivity);
        authorTv6.setLayoutParams(infoTv6Params);
        authorTv6.setLines(1);
        authorTv6.setTextSize(12);
        authorTv6.setTextColor(Color.parseColor("#8a000000"));
        authorTv6.setText("authorTv6");
        img6LinearLayout.addView(authorTv6);

        baseImgLinearLayout2.addView(img6LinearLayout);

        // The second row joins the card only for type 6, and it goes below the first row because
        // views are added in order.
        if (type == 6)
            baseLinearLayout.addView(baseImgLinearLayout2);

        // The card is attached only after its whole tree is built, so the host receives it
        // complete in a single addView.
        mViewGroup.addView(baseLinearLayout);
    }


    /**
     * Parses the entries at fixed indices 0, 1 and 2, plus 3 to 5 unless type is 3, into one
     * Bundle, then sends at most one Message. what = 0 carries the data and type; what = 1 carries
     * nothing and marks a parse failure. For any type other than 3 or 6, all six items are read
     * but no message is sent.
     */
    final void threeOrSixPic(int type, JSONObject content, JSONArray models) {
        // One Bundle gathers every item so the handler gets the whole set at once, never a partial
        // row.
        Bundle bundle = new Bundle();
        Message message = new Message();
        try {
            // optInt gives 0 and optString gives an empty string when the key is absent, so the
            // read_more and name entries are always present in the Bundle.
            bundle.putInt("read_more", content.optInt("id"));
            bundle.putString("name", content.optString("name"));
            AppLog.log("sun", "id=" + content.optInt("id"));
            // JSONArray.get throws JSONException for an index past the end. A three-element array
            // read with type 6 therefore fails at index 3 and reaches the catch block.
            JSONObject jsonObjectItem1 = new JSONObject(models.get(0) + "");
            ADModel item1Model = new ADModel();
            // Each missing string field becomes an empty string and a missing type becomes 0, so
            // every model is fully populated.
            item1Model.setAuthor(jsonObjectItem1.optString("author"));
            item1Model.setBrief(jsonObjectItem1.optString("brief"));
            item1Model.setName(jsonObjectItem1.optString("name"));
            item1Model.setContent_id(jsonObjectItem1.optString("content_id"));
            item1Model.setType(jsonObjectItem1.optInt("type"));
            // Each loadBitmap call returns its bitmap before the next item is parsed, so a call
            // with six entries waits for six image loads in sequence.
            bundle.putParcelable("bitmap1", HttpDataLoader.getInstance(mActivity).loadBitmap(jsonObjectItem1.optString("image_url")));
            // putParcelable requires ADModel to be Parcelable. The bitmapN and modelN keys share
            // the same number, which pairs each image with its entry.
            bundle.putParcelable("model1", item1Model);

            JSONObject jsonObjectItem2 = new JSONObject(models.get(1) + "");
            ADModel item2Model = new ADModel();
            item2Model.setAuthor(jsonObjectItem2.optString("author"));
            item2Model.setBrief(jsonObjectItem2.optString("brief"));
            item2Model.setName(jsonObjectItem2.optString("name"));
            item2Model.setContent_id(jsonObjectItem2.optString("content_id"));
            item2Model.setType(jsonObjectItem2.optInt("type"));
            bundle.putParcelable("bitmap2", HttpDataLoader.getInstance(mActivity).loadBitmap(jsonObjectItem2.optString("image_url")));
            bundle.putParcelable("model2", item2Model);

            JSONObject jsonObjectItem3 = new JSONObject(models.get(2) + "");
            ADModel item3Model = new ADModel();
            item3Model.setAuthor(jsonObjectItem3.optString("author"));
            item3Model.setBrief(jsonObjectItem3.optString("brief"));
            item3Model.setName(jsonObjectItem3.optString("name"));
            item3Model.setContent_id(jsonObjectItem3.optString("content_id"));
            item3Model.setType(jsonObjectItem3.optInt("type"));
            bundle.putParcelable("bitmap3", HttpDataLoader.getInstance(mActivity).loadBitmap(jsonObjectItem3.optString("image_url")));
            bundle.putParcelable("model3", item3Model);

            // For type 3 the message is sent right after the third item, and the early return
            // skips items 4 to 6 entirely. Their absence from the array is then harmless.
            if (type == 3) {
                message.what = 0;
                // The type is stored so the receiver can tell whether keys 4 to 6 exist in the
                // Bundle.
                bundle.putInt("type", type);
                message.setData(bundle);
                mHandler.sendMessage(message);
                return;
            }

            //第二组
            JSONObject jsonObjectItem4 = new JSONObject(models.get(3) + "");
            ADModel item4Model = new ADModel();
            item4Model.setAuthor(jsonObjectItem4.optString("author"));
            item4Model.setBrief(jsonObjectItem4.optString("brief"));
            item4Model.setName(jsonObjectItem4.optString("name"));
            item4Model.setContent_id(jsonObjectItem4.optString("content_id"));
            item4Model.setType(jsonObjectItem4.optInt("type"));
            bundle.putParcelable("bitmap4", HttpDataLoader.getInstance(mActivity).loadBitmap(jsonObjectItem4.optString("image_url")));
            bundle.putParcelable("model4", item4Model);

            JSONObject jsonObjectItem5 = new JSONObject(models.get(4) + "");
            ADModel item5Model = new ADModel();
            item5Model.setAuthor(jsonObjectItem5.optString("author"));
            item5Model.setBrief(jsonObjectItem5.optString("brief"));
            item5Model.setName(jsonObjectItem5.optString("name"));
            item5Model.setContent_id(jsonObjectItem5.optString("content_id"));
            item5Model.setType(jsonObjectItem5.optInt("type"));
            bundle.putParcelable("bitmap5", HttpDataLoader.getInstance(mActivity).loadBitmap(jsonObjectItem5.optString("image_url")));
            bundle.putParcelable("model5", item5Model);

            JSONObject jsonObjectItem6 = new JSONObject(models.get(5) + "");
            ADModel item6Model = new ADModel();
            item6Model.setAuthor(jsonObjectItem6.optString("author"));
            item6Model.setBrief(jsonObjectItem6.optString("brief"));
            item6Model.setName(jsonObjectItem6.optString("name"));
            item6Model.setContent_id(jsonObjectItem6.optString("content_id"));
            item6Model.setType(jsonObjectItem6.optInt("type"));
            bundle.putParcelable("bitmap6", HttpDataLoader.getInstance(mActivity).loadBitmap(jsonObjectItem6.optString("image_url")));
            bundle.putParcelable("model6", item6Model);

            // Only type 6 sends here. Other types that are not 3 fall through with nothing sent.
            if (type == 6) {
                message.what = 0;
                bundle.putInt("type", type);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            message.what = 1;
            mHandler.sendMessage(message);
        }
    }
}
