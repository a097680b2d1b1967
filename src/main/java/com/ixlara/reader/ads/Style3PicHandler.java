/*
 * Main-thread handler that renders a three-picture block from the loader's Bundle. Message 0
 * builds the view, then for each of slots 1 to 3 stores the model on the view, sets its picture,
 * title and author, and attaches its click listener. It also sets the header text and a header-end
 * click that carries read_more and name. Message 1 empties the container so the block disappears.
 */
package com.ixlara.reader.ads;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.ixlara.reader.ads.model.ADModel;

final class Style3PicHandler extends Handler {

    final Style3PicView view;

    Style3PicHandler(Style3PicView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message m) {

        switch (m.what) {
            case 0:
                // initView runs first because every field assigned below refers to views it
                // creates.
                view.initView();

                view.model1 = new ADModel();
                // The fresh ADModel above is replaced at once by the parcelable under "model1";
                // the click listener later reads this field.
                view.model1 = (ADModel) m.getData().get("model1");
                view.imageView1.setImageBitmap((Bitmap) m.getData().get("bitmap1"));
                view.infoTv1.setText(view.model1.getName());
                view.authorTv1.setText(view.model1.getAuthor());

                // The listener holds the handler, not the model, so it sees whatever model1 holds
                // when clicked.
                view.imageView1.setOnClickListener(new Style3PicFirstClickListener(this));

                view.model2 = new ADModel();
                view.model2 = (ADModel) m.getData().get("model2");
                view.imageView2.setImageBitmap((Bitmap) m.getData().get("bitmap2"));
                view.infoTv2.setText(view.model2.getName());
                view.authorTv2.setText(view.model2.getAuthor());
                view.imageView2.setOnClickListener(new Style3PicSecondClickListener(this));

                view.model3 = new ADModel();
                view.model3 = (ADModel) m.getData().get("model3");
                view.imageView3.setImageBitmap((Bitmap) m.getData().get("bitmap3"));
                view.infoTv3.setText(view.model3.getName());
                view.authorTv3.setText(view.model3.getAuthor());
                view.imageView3.setOnClickListener(new Style3PicThirdClickListener(this));

                // getInt returns 0 if "read_more" is absent; the loader fills it from the
                // response's top-level id.
                int read_more = m.getData().getInt("read_more");
                String name = m.getData().getString("name");
                view.headTextView.setText(name);
                // The listener stores read_more and name now, so a later message 0 attaches a new
                // listener with fresh values.
                view.headEndTextView.setOnClickListener(new Style3PicHeadEndClickListener(this, read_more, name));
                break;

            case 1:
                // The removal happens only when the group has children, so an empty container is
                // left untouched.
                if (view.mViewGroup.getChildCount() > 0) {
                    view.mViewGroup.removeAllViews();
                }
                break;

            default:
                break;
        }
    }
}
