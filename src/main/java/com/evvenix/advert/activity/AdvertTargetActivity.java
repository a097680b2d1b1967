/*
 * Screen that turns an advert's target link into a download. onCreate builds the view, and
 * reqTargetInfo then reads the url and info extras and requests the target content through
 * AdvertDao. On success it starts a notification download of the returned link, tagged with its
 * click id. A request error, or a response it cannot use, shows a failure message. The close
 * button and the home action leave the screen.
 */
package com.evvenix.advert.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.evvenix.advert.R;
import com.evvenix.advert.bean.GDTTargetContent;
import com.evvenix.advert.dao.AdvertDao;
import com.evvenix.base.AppEngine;
import com.evvenix.base.BaseApplication;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.DownloadReportInfo;
import com.evvenix.bean.GDTSpecialDownloadInfo;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

public class AdvertTargetActivity extends BaseActivity {
    public static final String URL = "url";
    public TextView statusView;
    public TextView close;
    private String dstlink;
    private String clickid;
    private GDTSpecialDownloadInfo gdtSpecialDownloadInfo;
    String url = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hiddenAcitonBar();
        setContentView(R.layout.activity_advert_target);
        // initView must run before reqTargetInfo, because the failure callbacks write to
        // statusView.
        initView();
        reqTargetInfo();
    }

    public void initView(){
        statusView = (TextView) findViewById(R.id.status);
        close = (TextView) findViewById(R.id.close_btn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.goBack(AdvertTargetActivity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            ActivityUtils.goBack(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void reqTargetInfo(){
        if (getIntent() != null) {
            gdtSpecialDownloadInfo = (GDTSpecialDownloadInfo) getIntent().getSerializableExtra("info");
            url = getIntent().getStringExtra("url");
            // Without a url, no request is made and the status text stays as laid out.
            if (TextUtils.isEmpty(url)){
                return;
            }
        }
        AdvertDao advertDao = new AdvertDao(BaseApplication.mContext);
        final IRequestStatusListener listener = new IRequestStatusListener() {
            @Override
            public void onStart(int requestType) {
            }
            @Override
            public void onSuccess(int requestType, BaseBean result) {
                try {
                    // A result of any other type throws a ClassCastException, which the catch
                    // turns into the failure text.
                    GDTTargetContent contactEntity = (GDTTargetContent) result;
                    GDTTargetContent.DataBean data = contactEntity.getData();
                    dstlink = data.getDstlink();
                    clickid = data.getClickid();
                    DownloadReportInfo downloadReportInfo = new DownloadReportInfo();
                    downloadReportInfo.setClickid(clickid);
                    download(dstlink, downloadReportInfo);
                    downloadReportInfo.setUrl("http://c.gdt.qq.com/gdt_trace_a.fcg?tagetid="+getValueByName(url, "tagetid"));
                } catch (Exception e) {
                    setFailStatus();
                }
            }
            @Override
            public void onError(VolleyError volleyError, int requestType) {
                setFailStatus();
            }
        };
        advertDao.setListener(listener);
        advertDao.requestTargetContent(url, 102);
    }

    public void setFailStatus() {
        statusView.setText("网络故障,加载失败");
    }


    public void download(String url, DownloadReportInfo downloadReportInfo) {
        // gdtSpecialDownloadInfo is whatever the info extra held and may be null when the extra is
        // absent.
        AppEngine.getInstance().getNotificationDownloadHelper().download(this, url, downloadReportInfo, gdtSpecialDownloadInfo, true);
    }

    /**
     * Keeps everything after the first '?' (the whole string when there is none, since indexOf
     * gives -1). It returns the first &-separated part that contains name, with "name=" removed.
     * Example: "a?x=1&tagetid=7" with tagetid gives 7. A name that appears nowhere gives an empty
     * string.
     */
    public static String getValueByName(String url, String name) {

        int start = url.indexOf("?");
        url = url.substring(start + 1);
        String[] params = url.split("&");
        String value = "";
        for (String str : params) {
            if (str.contains(name)) {
                value = str.replace(name + "=", "");
                break;
            }

        }
        return value;
    }
}
