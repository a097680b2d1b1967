/*
 * Shows a dialog whose description carries two tappable phrases, taken from string resources, that
 * each open a web page in WebViewActivity. After the base dialog builds its view, onViewCreated
 * fixes the height of the description's scroll area. changeDescToSpannableMessage then wraps the
 * text from getDescriptionMessage in a SpannableString, finds the user-agreement and
 * privacy-policy phrases, gives each the theme color and a NoLineClickSpan, and puts the result
 * into the TextView. Both click handlers pass the URL through InitHelper.replaceServerDomain and
 * turn off the page menu.
 */
package com.evvenix.advert.dialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvenix.advert.R;
import com.evvenix.base.InitHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.dialogs.AnzoUiDialog5Fragment;
import com.evvenix.report.ui.WebViewActivity;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.ui.NoLineClickSpan;

public class AgreementDialog extends AnzoUiDialog5Fragment {
    private boolean isBigView = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is cast to ScrollView, so dialog_description_layout must have that type in the
        // layout or the cast throws.
        ScrollView constraintLayout = (ScrollView) view.findViewById(R.id.dialog_description_layout);
        ViewGroup.LayoutParams layoutParams = constraintLayout.getLayoutParams();
        // Height becomes UiUtils.dp2px(300, context), so a long description scrolls inside this
        // fixed box instead of stretching the dialog.
        layoutParams.height = UiUtils.dp2px(300, getContext());
        constraintLayout.setLayoutParams(layoutParams);
    }

    public void setBigView(boolean bigView) {
        isBigView = bigView;
    }


    @Override
    protected boolean changeDescToSpannableMessage(TextView mDescriptionText) {
        // Without LinkMovementMethod the TextView would not pass taps to the click spans, and
        // neither link would open.
        mDescriptionText.setMovementMethod(LinkMovementMethod.getInstance());

        String source = getDescriptionMessage();
        SpannableString spannableString = new SpannableString(source);
        int color = ThemeUtil.getTextColor(mFragmentActivity, R.attr.t_5);
        String userProtocol = getString(R.string.splash_click_agreement);
        // If the description lacks this phrase, lastIndexOf gives -1 and no span is set for it. If
        // the phrase appears more than once, only the last occurrence is linked.
        int start = source.lastIndexOf(userProtocol);
        // For a phrase of length 6 found at index 10, the span covers 10 to 16, end exclusive;
        // when start is -1, end is computed but never used.
        int end = start + userProtocol.length();
        if (start >= 0) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new NoLineClickSpan(null) {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("VIEWTEMPLET_PARAM_WEBURL", InitHelper.replaceServerDomain(getString(R.string.user_agreement_url)));
                bundle.putBoolean("IS_SHOW_MENU", false);
                ActivityUtils.next(mFragmentActivity, WebViewActivity.class, bundle);
            }
        }, start, start + userProtocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        NoLineClickSpan privacyPolicySpan = new NoLineClickSpan(null) {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("VIEWTEMPLET_PARAM_WEBURL", InitHelper.replaceServerDomain(getString(R.string.user_private_policy)));
                bundle.putBoolean("IS_SHOW_MENU", false);
                ActivityUtils.next(mFragmentActivity, WebViewActivity.class, bundle);
            }
        };

        String privacyPolicy = getString(R.string.splash_click_policy);
        // The same rules apply here: an absent phrase gets no span, and only its last occurrence
        // gets the link and the color.
        int privacyIndex = source.lastIndexOf(privacyPolicy);
        if (privacyIndex >= 0) {
        spannableString.setSpan(privacyPolicySpan, privacyIndex, privacyIndex + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan color2Span = new ForegroundColorSpan(color);
        spannableString.setSpan(color2Span, privacyIndex, privacyIndex + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mDescriptionText.setText(spannableString);
        // Returns true whether or not either phrase was found, because the text has been set here
        // in every case.
        return true;
    }
}
