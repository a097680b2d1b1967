/*
 * Binds a five-entry ad block on its view from a loader's message: what 0 fills three picture
 * entries and two text entries, and what 1 empties the container. The data comes from the bundle
 * Style3Pic2TxtLoader builds inside run(), keyed model1 to model5, bitmap1 to bitmap3, read_more
 * and name. handleMessage runs on the handler's looper thread, so all widget writes happen there.
 * Each click listener reads its model back from the view at click time.
 */
package com.ixlara.reader.ads;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.ixlara.reader.ads.model.ADModel;

final class Style3Pic2TxtHandler extends Handler {

    final Style3Pic2TxtView view;

    Style3Pic2TxtHandler(Style3Pic2TxtView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Called before any widget below is bound.
                view.initView();
                view.model1 = new ADModel();
                view.model1 = (ADModel) msg.getData().get("model1");
                // Only bitmap1 to bitmap3 are read, and the picture entries show name and author
                // but no brief or status.
                view.imageView1.setImageBitmap((Bitmap) msg.getData().get("bitmap1"));
                view.infoTv1.setText(view.model1.getName());
                view.authorTv1.setText(view.model1.getAuthor());
                view.imageView1.setOnClickListener(new Style3Pic2TxtFirstClickListener(this));

                view.model2 = new ADModel();
                view.model2 = (ADModel) msg.getData().get("model2");
                view.imageView2.setImageBitmap((Bitmap) msg.getData().get("bitmap2"));
                view.infoTv2.setText(view.model2.getName());
                view.authorTv2.setText(view.model2.getAuthor());
                view.imageView2.setOnClickListener(new Style3Pic2TxtSecondClickListener(this));

                view.model3 = new ADModel();
                view.model3 = (ADModel) msg.getData().get("model3");
                view.imageView3.setImageBitmap((Bitmap) msg.getData().get("bitmap3"));
                view.infoTv3.setText(view.model3.getName());
                view.authorTv3.setText(view.model3.getAuthor());
                view.imageView3.setOnClickListener(new Style3Pic2TxtThirdClickListener(this));

                view.model4 = new ADModel();
                view.model4 = (ADModel) msg.getData().get("model4");
                view.txtName1.setText(view.model4.getName());
                view.txtAuthor1.setText(view.model4.getAuthor());
                // The loader sets status only for entries 4 and 5, so only these text rows show a
                // status. Type 1 with status 0 gets the first label, any other status gets the
                // second, and other types get an empty string.
                if (view.model4.getType() == 1) {
                    view.txtState1.setText(view.model4.getStatus() == 0 ? "/连载" : "完本");
                } else {
                    view.txtState1.setText("");
                }
                view.txtbrief1.setText(view.model4.getBrief());
                view.baseTxtLinearLayout1.setOnClickListener(new Style3Pic2TxtFourthClickListener(this));

                view.model5 = new ADModel();
                view.model5 = (ADModel) msg.getData().get("model5");
                view.txtName2.setText(view.model5.getName());
                view.txtAuthor2.setText(view.model5.getAuthor());
                if (view.model5.getType() == 1) {
                    view.txtState2.setText(view.model5.getStatus() == 0 ? "/连载" : "完本");
                } else {
                    view.txtState2.setText("");
                }
                view.txtbrief2.setText(view.model5.getBrief());
                view.baseTxtLinearLayout2.setOnClickListener(new Style3Pic2TxtFifthClickListener(this));

                // The header text and the header-end click both use the response's top-level name,
                // and read_more is its id, or 0 if absent.
                int read_more = msg.getData().getInt("read_more");
                String name = msg.getData().getString("name");
                view.headTextView.setText(name);
                view.headEndTextView.setOnClickListener(new Style3Pic2TxtHeadEndClickListener(this, read_more, name));
                break;
            // The models are left as they were, and only the container's children are removed.
            case 1:
                // nothing to show: clear the ad container
                if (view.mViewGroup.getChildCount() > 0) {
                    view.mViewGroup.removeAllViews();
                }
                break;
        }
    }
}
