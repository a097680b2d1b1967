/*
 * Turns a result message into the one-picture, three-text ad block on its view. A message with
 * what 0 fills the layout from its bundle, and what 1 empties the container. For what 0 it calls
 * initView first, then binds the picture entry and three text entries, and attaches click
 * listeners that read the stored models back off the view. The view's models must therefore be set
 * before any click. handleMessage runs on the thread of the looper this handler was created on.
 */
package com.ixlara.reader.ads;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.ixlara.reader.ads.model.ADModel;

final class Style1Pic3TxtHandler extends Handler {

    final Style1Pic3TxtView view;

    Style1Pic3TxtHandler(Style1Pic3TxtView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Called first, before any of the view's widgets below are written.
                view.initView();
                view.model1 = new ADModel();
                // The bundle must carry an ADModel under model1, because a null here would throw
                // on getName below.
                view.model1 = (ADModel) msg.getData().get("model1");
                view.imageView.setImageBitmap((Bitmap) msg.getData().get("bitmap1"));
                view.bookName.setText(view.model1.getName());
                view.bookAuthor.setText(view.model1.getAuthor());
                view.bookBrief.setText(view.model1.getBrief());
                view.headTxtLinearLayout.setOnClickListener(new Style1Pic3TxtFirstClickListener(this));

                view.model2 = new ADModel();
                view.model2 = (ADModel) msg.getData().get("model2");
                view.txtName1.setText(view.model2.getName());
                view.txtAuthor1.setText(view.model2.getAuthor());
                // The status label appears only for type 1: status 0 picks the first label and any
                // other status the second, while other types get an empty string. For example,
                // type 1 with status 3 shows the second label.
                if (view.model2.getType() == 1) {
                    view.txtState1.setText(view.model2.getStatus() == 0 ? "/连载" : "完本");
                } else {
                    view.txtState1.setText("");
                }
                view.txtbrief1.setText(view.model2.getBrief());
                view.baseTxtLinearLayout1.setOnClickListener(new Style1Pic3TxtSecondClickListener(this));

                view.model3 = new ADModel();
                view.model3 = (ADModel) msg.getData().get("model3");
                view.txtName2.setText(view.model3.getName());
                view.txtAuthor2.setText(view.model3.getAuthor());
                if (view.model3.getType() == 1) {
                    view.txtState2.setText(view.model3.getStatus() == 0 ? "/连载" : "完本");
                } else {
                    view.txtState2.setText("");
                }
                view.txtbrief2.setText(view.model3.getBrief());
                view.baseTxtLinearLayout2.setOnClickListener(new Style1Pic3TxtThirdClickListener(this));

                view.model4 = new ADModel();
                view.model4 = (ADModel) msg.getData().get("model4");
                view.txtName3.setText(view.model4.getName());
                view.txtAuthor3.setText(view.model4.getAuthor());
                if (view.model4.getType() == 1) {
                    view.txtState3.setText(view.model4.getStatus() == 0 ? "/连载" : "完本");
                } else {
                    view.txtState3.setText("");
                }
                view.txtbrief3.setText(view.model4.getBrief());
                view.baseTxtLinearLayout3.setOnClickListener(new Style1Pic3TxtFourthClickListener(this));

                // Bundle.getInt gives 0 and getString gives null when a key is absent, and both
                // values are captured in the header-end listener.
                int read_more = msg.getData().getInt("read_more");
                String name = msg.getData().getString("name");
                view.headTextView.setText(name);
                view.headEndTextView.setOnClickListener(new HeadEndClickListener(this, read_more, name));
                break;
            // The models stay as they were, and only the container's children are removed.
            case 1:
                // nothing to show: clear the ad container
                if (view.mViewGroup.getChildCount() > 0) {
                    view.mViewGroup.removeAllViews();
                }
                break;
        }
    }
}
