package com.evvenix.wallet;

import android.widget.EditText;
import android.widget.TextView;

import com.evvenix.wallet.ui.activity.EditAddressActivity;
import com.evvenix.wallet.ui.activity.MyAddressActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.TestBackend;

import static backend.TestBackend.signIn;
import static org.junit.Assert.assertTrue;

/** An address saved in EditAddressActivity is stored by the stand-in and shown by MyAddressActivity. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Each test gets its own TestBackend built from user-wallet-shop.json.
     */
    @Rule
    public TestBackend backend = new TestBackend("user-wallet-shop.json");

    @Test
    public void aSavedAddressIsShown() throws InterruptedException {
        // Signs in user 1, under whom the address is saved and listed again.
        signIn("1", "token-one");

        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class).setup().visible().get();
        ((EditText) edit.findViewById(R.id.address_name)).setText("流放者");
        ((EditText) edit.findViewById(R.id.address_phone)).setText("13800000001");
        ((EditText) edit.findViewById(R.id.address_province)).setText("江苏省");
        ((EditText) edit.findViewById(R.id.address_city)).setText("南京市");
        ((EditText) edit.findViewById(R.id.address_street)).setText("中山路8号");
        edit.findViewById(R.id.address_save).performClick();
        // The editor finishing marks the end of the save, and the list is opened only after that.
        assertTrue(TestBackend.await(edit::isFinishing));

        MyAddressActivity mine = Robolectric.buildActivity(MyAddressActivity.class).setup().visible().get();
        TextView address = (TextView) mine.findViewById(R.id.address);
        // Province, city and street are run together with no separator: 江苏省 + 南京市 + 中山路8号.
        assertTrue(TestBackend.await(() -> address.getText().toString().equals("江苏省南京市中山路8号")));
        // The phone only has to appear somewhere in the text, so any extra text around it is
        // allowed.
        assertTrue(((TextView) mine.findViewById(R.id.phone)).getText().toString().contains("13800000001"));
    }
}
