/*
 * Builds the message of an agreement-update dialog with two tappable phrases that open the user
 * agreement and the privacy policy in WebViewActivity. changeDescToSpannableMessage reads the
 * content from getContent and looks up fixed literal phrases rather than string resources. It sets
 * a ClickableSpan and a theme-colored ForegroundColorSpan on each phrase it finds, then places the
 * result in the TextView. onViewCreated only defers to the base class.
 */
package com.evvenix.advert.dialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evvenix.advert.R;
import com.evvenix.base.InitHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.dialogs.AnzoUiDialog7Fragment;
import com.evvenix.report.ui.WebViewActivity;
import com.evvenix.support.component.util.ActivityUtils;

public class AgreementUpdateDialog extends AnzoUiDialog7Fragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected boolean changeDescToSpannableMessage(TextView mDescriptionText) {
        // The movement method is set before the empty check, so it stays on the TextView even when
        // this method returns false.
        mDescriptionText.setMovementMethod(LinkMovementMethod.getInstance());

        String source = getContent();
        if (TextUtils.isEmpty(source)) {
            // Empty or null content returns false and leaves the TextView's text untouched.
            return false;
        }
        SpannableString spannableString = new SpannableString(source);
        // One color from theme attribute t_5 is shared by both phrases.
        int color = ThemeUtil.getTextColor(mFragmentActivity, R.attr.t_5);
        // This literal must match the content exactly. If it is absent, start is -1 and no span
        // is set for it.
        String userProtocol = "《用户协议》";
        int start = source.lastIndexOf(userProtocol);
        int end = start + userProtocol.length();
        if (start >= 0) {
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("VIEWTEMPLET_PARAM_WEBURL", InitHelper.replaceServerDomain(getString(R.string.user_agreement_url)));
                bundle.putBoolean("IS_SHOW_MENU", false);
                ActivityUtils.next(mFragmentActivity, WebViewActivity.class, bundle);
            }
        }, start, start + userProtocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Color span is set after the clickable span so it overrides the link color
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The privacy span is created before the search and is simply unused when the phrase is
        // missing.
        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("VIEWTEMPLET_PARAM_WEBURL", InitHelper.replaceServerDomain(getString(R.string.user_private_policy)));
                bundle.putBoolean("IS_SHOW_MENU", false);
                ActivityUtils.next(mFragmentActivity, WebViewActivity.class, bundle);
            }
        };

        String privacyPolicy = "《隐私政策》";
        // lastIndexOf links only the final occurrence, and if the phrase is absent no span is
        // set for it.
        int privacyIndex = source.lastIndexOf(privacyPolicy);
        if (privacyIndex >= 0) {
        spannableString.setSpan(privacyPolicySpan, privacyIndex, privacyIndex + userProtocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan color2Span = new ForegroundColorSpan(color);
        spannableString.setSpan(color2Span, privacyIndex, privacyIndex + userProtocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mDescriptionText.setText(spannableString);
        // Returns true once any non-empty content has been set, whether or not a phrase was
        // linked.
        return true;
    }
}
