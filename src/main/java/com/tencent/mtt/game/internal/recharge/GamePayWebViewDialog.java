/*
 * Shows the recharge web page in a dialog and turns what the page does into a single outcome for a
 * PayResultListener. prepare loads a url built from baseUrl plus two callback addresses.
 * shouldOverrideUrl then watches navigation: the result address means success (0), the back
 * address closes the dialog, non-http schemes go to SMS or other apps, and https loads normally.
 * Load errors on any other url report -2, and dismiss reports -1 unless a result was already
 * recorded. setBaseUrl must be called before prepare, because buildPayUrl reads baseUrl when
 * loading starts.
 */
package com.tencent.mtt.game.internal.recharge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mtt.game.base.api2.DisplayUtil;
import com.tencent.mtt.game.base.api2.GameUtils2;
import com.tencent.mtt.game.base.api2.LogFacade;

import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GamePayWebViewDialog extends WebViewDialog
{

    // 支付完成的页面回调
    private final static String PAY_RESULT_URL = "http://result.qq.com/";

    // 用户取消支付的页面回调
    private final static String PAY_BACK_URL = "http://back.qq.com/";

    // 是否上报了跳转结果
    boolean resultReceived;

    // 监听器
    PayResultListener listener;

    private Map headers = new HashMap();

    /**
     * buildPayUrl appends to this value with '&', so the url passed to setBaseUrl is expected to
     * already carry a query string.
     */
    private String baseUrl = "";

    public GamePayWebViewDialog(Context context)
    {
        super(context);
    }

    /**
     * 构造充值页面的url,用于加载充值web界面.
     */
    private String buildPayUrl()
    {
        StringBuilder url = new StringBuilder();       
        url.append(baseUrl);
        url.append("&");

        url.append("ru");
        url.append("=");
        url.append(encodeUrl(PAY_RESULT_URL));

        url.append("&");
        url.append("pu");
        url.append("=");
        url.append(encodeUrl(PAY_BACK_URL));

        // 沙盒环境
        if (GameUtils2.getEnvironment() == 2)
        {
            url.append("&");
            url.append("sandbox");
            url.append("=");
            url.append("1");
        }
        
        LogFacade.logEvent("GamePayWebViewDialog", "url:" + url.toString());
        return url.toString();
    }

    /**
     * 对URL中的URL参数进行编码.
     */
    private String encodeUrl(String url)
    {
        try
        {
            // encodeUrl is private and only ever gets the two constant addresses, and UTF-8 is
            // always available, so the catch and the null return are not reached from this class.
            return URLEncoder.encode(url, "UTF-8");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    
    public void prepare()
    {
        LogFacade.logEvent("GamePayWebViewDialog", "prepair");
        // Only starts loading; everything after this is driven by the web view callbacks below.
        super.webView.loadUrl(buildPayUrl());
    }

    @Override
    protected void onError(int errorCode, String description, String failingUrl)
    {
        LogFacade.logEvent("GamePayWebViewDialog", "onReceivedError");
        // 用户返回或者加载正式后，就不再拦截回调
        if (!PAY_BACK_URL.equals(failingUrl) && !PAY_RESULT_URL.equals(failingUrl))
        {
            if (listener != null && !listener.isResultReported())
            {
                listener.onResult(-2, "H5Midas Fail.", errorCode);
            }
        }
    }

    public void setListener(PayResultListener l)
    {
        this.listener = l;
    }

    public void setBaseUrl(String url)
    {
        baseUrl = url;
    }

    /**
     * Cookies are only set for loginType 1; other types just log. The token is masked in the logs.
     */
    public void setCookies(String uin, String tibToken, int loginType) {
        try {
            LogFacade.logEvent("GamePayWebViewDialog", "uin: " + uin);
            LogFacade.logEvent("GamePayWebViewDialog", "token: " + (TextUtils.isEmpty(tibToken) ? "" : "***"));
            LogFacade.logEvent("GamePayWebViewDialog", "type: " + loginType);
            if (loginType == 1) {
                String uinTag = "uin=o" + uin + ";domain=qq.com";
                String skey = "skey=" + tibToken + ";domain=qq.com";
                List cookies = new ArrayList();
                cookies.add(uinTag);
                cookies.add(skey);
                LogFacade.logEvent("GamePayWebViewDialog", "setCookie: " + uinTag);
                LogFacade.logEvent("GamePayWebViewDialog", "setCookie: skey=***;domain=qq.com");
                this.webView.setCookie("http://qq.com/", cookies);
            }


        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLoaded()
    {
        // When a page finishes loading, an already reported result closes the dialog; otherwise
        // the listener is told the user navigated back.
        if (listener != null)
        {
            if (listener.isResultReported())
            {
                dismiss();
            } else
            {
                listener.onNavigateBack();
            }
        }
    }

    /**
     * 跳转第三方应用
     */
    public boolean openExternalUrl(String callbackUrl)
    {
        // 开启第三方APP
        if (!TextUtils.isEmpty(callbackUrl) && !callbackUrl.startsWith("wyciwyg://") && !callbackUrl.startsWith("alipay://"))
        {
            // this checks to see if there is some special intent scheme back to
            // android
            Intent intent = null;
            try
            {
                // Clearing the component, and on SDK 15+ the selector, means the parsed intent is
                // resolved by its action and data, not by an explicit target. If parsing fails,
                // intent stays null and the method returns false after the context checks.
                intent = Intent.parseUri(callbackUrl, Intent.URI_INTENT_SCHEME);
                intent.setComponent(null);
                if (DisplayUtil.getSdkVersion() >= 15)
                {
                    intent.setSelector(null);
                }
            } catch (URISyntaxException ex)
            {
                Log.w("Browser", "Bad URI " + callbackUrl + ": " + ex.getMessage());
            }
            if (this.context == null)
            {
                return false;
            }
            if (!(this.context instanceof Activity))
            {
                return false;
            }
            Activity activity = (Activity) this.context;
            try
            {
                if (intent != null && activity.getPackageManager().resolveActivity(intent, 0) == null)
                {
                    String pkg = intent.getPackage();
                    if (pkg != null)
                    {
                        // the activity is not found and we have enough
                        // information to find it, go to market to search the package
                        intent = new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pname:" + pkg));
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(null);
                        if (DisplayUtil.getSdkVersion() >= 15)
                        {
                            intent.setSelector(null);
                        }
                    }
                }
                if (intent == null)
                {
                    return false;
                }
                intent.addCategory("android.intent.category.BROWSABLE");
                if (DisplayUtil.getSdkVersion() < 16)
                {
                    activity.startActivity(intent);
                } else
                {
                    activity.startActivityIfNeeded(intent, -1);
                }
            } catch (Exception ex)
            {
                ex.printStackTrace();
                if (ex instanceof ActivityNotFoundException)
                {
                    String msg = "";
                    if (callbackUrl.startsWith("weixin://"))
                    {
                        msg = "微信未安装";
                    } else if (callbackUrl.startsWith("mqqapi://"))
                    {
                        msg = "QQ未安装";
                    }
                    if (!TextUtils.isEmpty(msg))
                    {
                        activity.runOnUiThread(new ShowToastRunnable(GamePayWebViewDialog.this, msg));
                    } else
                    {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean shouldOverrideUrl(String url)
    {
        LogFacade.logEvent("GamePayWebViewDialog", "shouldOverrideUrlLoading " + url);
        if (PAY_BACK_URL.equals(url))
        {
            LogFacade.logEvent("GamePayWebViewDialog", "shouldOverrideUrlLoading BackUrl" );
            // resultReceived is still false here, so dismiss reports -1 to the listener unless the
            // listener already has a result.
            dismiss();
            return true;
        } else if (PAY_RESULT_URL.equals(url))
        {
            // Must be set before dismiss so that dismiss sees the success and skips the cancel
            // report.
            resultReceived = true;
            LogFacade.logEvent("GamePayWebViewDialog", "shouldOverrideUrlLoading ResultUrl" );
            if (listener != null)
            {
                listener.onResult(0, "Success.", 0);
            }
            dismiss();
            return true;
        } else if (!url.startsWith("http://"))
        {
            // https pages load normally. Every other non-http url goes through SMS handling or
            // openExternalUrl.
            if (url.startsWith("https://"))
            {
                return false;
            }
            if (url.startsWith("sms:") || url.startsWith("smsto:"))
            {
                // Example: for "sms:12345?body=hi%21", indexBody is 10 and the last '?' before it
                // is at 9. There is no later '&', so bodyStr is "?body=hi%21", smsUrl is
                // "sms:12345", bodyValue is "hi!" and number is "12345".
                int indexBody = url.indexOf("body=");
                if (indexBody >= 0)
                {
                    // Takes the separator nearest before body=, so bodyStr includes that '?' or
                    // '&', and removing it from the url leaves the address without the body
                    // parameter.
                    int qmIndex = Math.max(url.substring(0, indexBody).lastIndexOf("?"), url.substring(0, indexBody).lastIndexOf("&"));
                    if (qmIndex >= 0)
                    {
                        String bodyStr;
                        int nextParam = url.indexOf("&", indexBody);
                        if (nextParam >= 0)
                        {
                            bodyStr = url.substring(qmIndex, nextParam);
                        } else
                        {
                            bodyStr = url.substring(qmIndex);
                        }
                        String smsUrl = url.replace(bodyStr, "");
                        // The split limit of 2 keeps any '=' inside the body value.
                        String bodyValue = Uri.decode(bodyStr.split("=", 2)[1]);
                        Uri smsUri = Uri.parse(smsUrl);
                        String number = smsUri.getSchemeSpecificPart();
                        // 取消发送消息
                        if (listener.interceptSms(number, bodyValue))
                        {
                            return true;
                        }
                        Intent smsIntent = new Intent("android.intent.action.SENDTO", smsUri);
                        smsIntent.putExtra("body", bodyValue);
                        smsIntent.putExtra("sms_body", bodyValue);
                        if (this.context == null)
                        {
                            return false;
                        }
                        if (!(this.context instanceof Activity))
                        {
                            return false;
                        }
                        Activity activitySMS = (Activity) this.context;
                        try
                        {
                            if (DisplayUtil.getSdkVersion() < 16)
                            {
                                activitySMS.startActivity(smsIntent);
                            } else
                            {
                                activitySMS.startActivityIfNeeded(smsIntent, -1);
                            }
                            return true;
                        } catch (ActivityNotFoundException ex)
                        {
                            // If no SMS app is found, control falls through to openExternalUrl
                            // with the original url. The same happens when there is no body= or no
                            // separator before it.
                            ex.printStackTrace();
                        }
                    }
                }
            }
            return openExternalUrl(url);
        }
        return false;
    }

    @Override
    public void dismiss()
    {
        LogFacade.logEvent("GamePayWebViewDialog", "dismiss" );
        // The base dismiss runs first. Then, if neither this dialog nor the listener has a result
        // yet, a cancel (-1, "user cancel") is reported.
        super.dismiss();

        if (!resultReceived && listener != null && !listener.isResultReported())
        {
            listener.onResult(-1, "user cancel", 0);
        }
    }

    /**
     * Supplied by the caller. isResultReported lets the dialog avoid reporting a second outcome,
     * and interceptSms decides whether an SMS link is sent.
     */
    public static interface PayResultListener
    {
        // 用户返回
        void onNavigateBack();
        
        // 支付结果
        void onResult(int errorCode, String msg, int subErrorCode);

        // 是否上报了支付结果
        boolean isResultReported();

        // 拦截短信发送，返回true表示已拦截，不再发送短信
        boolean interceptSms(String number, String body);
    }
}
