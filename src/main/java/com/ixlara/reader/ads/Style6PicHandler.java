/*
 * Main-thread handler that renders a picture block in a three- or six-slot layout. Message 0 reads
 * the layout type from the Bundle and builds the view for it. It sets the header text and the
 * header-end click, then fills model, picture, title, author and click listener for slots 1 to 3.
 * For any type other than 3 it also fills slots 4 to 6. Message 1 empties the container so the
 * block disappears.
 */
package com.ixlara.reader.ads;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.ixlara.reader.ads.model.ADModel;

final class Style6PicHandler extends Handler {
    final Style6PicView view;

    Style6PicHandler(Style6PicView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message m) {
        switch (m.what) {
            case 0:
                // The default -1 is used when "type" is absent, and it is passed unchanged to
                // initView.
                int type = m.getData().getInt("type", -1);
                // initView must run before any field below is touched, because the layout it
                // builds depends on type.
                view.initView(type);
                // getInt returns 0 if "read_more" is absent; the header listener turns this number
                // into a content id.
                int read_more = m.getData().getInt("read_more");
                String name = m.getData().getString("name");
                view.headTextView.setText(name);
                // The listener stores read_more and name now, so a later message 0 replaces it
                // with fresh values.
                view.headEndTextView.setOnClickListener(new Style6PicHeadEndClickListener(this, read_more, name));

                view.model1 = new ADModel();
                // The fresh ADModel above is replaced at once by the parcelable under "model1";
                // slot clicks read these fields.
                view.model1 = (ADModel) m.getData().get("model1");
                view.imageView1.setImageBitmap((Bitmap) m.getData().get("bitmap1"));
                view.infoTv1.setText(view.model1.getName());
                view.authorTv1.setText(view.model1.getAuthor());
                // Each slot listener holds the handler and reads its model field at click time.
                view.imageView1.setOnClickListener(new Style6PicFirstClickListener(this));

                view.model2 = new ADModel();
                view.model2 = (ADModel) m.getData().get("model2");
                view.imageView2.setImageBitmap((Bitmap) m.getData().get("bitmap2"));
                view.infoTv2.setText(view.model2.getName());
                view.authorTv2.setText(view.model2.getAuthor());
                view.imageView2.setOnClickListener(new Style6PicSecondClickListener(this));

                view.model3 = new ADModel();
                view.model3 = (ADModel) m.getData().get("model3");
                view.imageView3.setImageBitmap((Bitmap) m.getData().get("bitmap3"));
                view.infoTv3.setText(view.model3.getName());
                view.authorTv3.setText(view.model3.getAuthor());
                view.imageView3.setOnClickListener(new Style6PicThirdClickListener(this));

                // Type 3 stops after three slots and leaves model4 to model6 and their views
                // untouched. Any other value, for example 6 or the default -1, fills all six
                // slots. In that case the Bundle must hold "model4" to "model6", because getName
                // is called on each.
                if (type == 3) {
                    break;
                }
                view.model4 = new ADModel();
                // Slots 4 to 6 repeat the same steps with keys "model4"/"bitmap4" through
                // "model6"/"bitmap6".
                view.model4 = (ADModel) m.getData().get("model4");
                view.imageView4.setImageBitmap((Bitmap) m.getData().get("bitmap4"));
                view.infoTv4.setText(view.model4.getName());
                view.authorTv4.setText(view.model4.getAuthor());
                view.imageView4.setOnClickListener(new Style6PicFourthClickListener(this));

                view.model5 = new ADModel();
                view.model5 = (ADModel) m.getData().get("model5");
                view.imageView5.setImageBitmap((Bitmap) m.getData().get("bitmap5"));
                view.infoTv5.setText(view.model5.getName());
                view.authorTv5.setText(view.model5.getAuthor());
                view.imageView5.setOnClickListener(new Style6PicFifthClickListener(this));

                view.model6 = new ADModel();
                view.model6 = (ADModel) m.getData().get("model6");
                view.imageView6.setImageBitmap((Bitmap) m.getData().get("bitmap6"));
                view.infoTv6.setText(view.model6.getName());
                view.authorTv6.setText(view.model6.getAuthor());
                view.imageView6.setOnClickListener(new Style6PicSixthClickListener(this));
                break;

            case 1:
                // The removal happens only when the group has children, so an empty container is
                // left as it is.
                if (view.mViewGroup.getChildCount() > 0) {
                    view.mViewGroup.removeAllViews();
                }
                break;

            default:
                break;
        }
    }
}
