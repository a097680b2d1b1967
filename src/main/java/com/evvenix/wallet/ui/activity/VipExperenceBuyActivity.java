/*
 * Shows a purchase page for a VIP experience package. It loads the goods detail and the user's VIP
 * state through one DiscoverShopDao, and routes every response through a single listener by
 * request code: 100 for goods, 101 for VIP state, 102 for creating the order and 103 for checking
 * the payment. A tap on the WeChat or Alipay row records the pay type and opens a popup for the
 * count. The order is created from that count, handed to Pay through an OnPayListener, and the
 * gateway's reply is checked against the server. The fields goodsDetail and mVipInfo stay null
 * until their requests succeed, and every method that reads them checks for that.
 */
package com.evvenix.wallet.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.base.view.FullRelativeLayout;
import com.evvenix.bean.BaseBean;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.lib.pay.OnPayListener;
import com.evvenix.lib.pay.Pay;
import com.evvenix.lib.pay.PayConfig;
import com.evvenix.lib.pay.impl.WePay;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.VipExperResultBuyStateBean;
import com.evvenix.wallet.bean.VipExperienceBuyBean;
import com.evvenix.wallet.bean.VipExperienceGoodsDetail;
import com.evvenix.wallet.bean.VipExperienceInfoBean;
import com.evvenix.wallet.dao.DiscoverShopDao;
import com.evvenix.wallet.utils.JsonUtils;
import com.evvenix.wallet.widget.VipExperPayPopWindow;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;

public class VipExperenceBuyActivity extends BaseActivity{

    private static final String AILI = "aili";
    private static final String WECHAT = "wechat";
    private FullRelativeLayout mFullLayout;
    private ImageView goodsView;
    private CircleImageView mHeaderIv;
    private CircleImageView mStrokeIv;
    private TextView mNameTv;
    private TextView mVipStateTv;
    private DiscoverShopDao mVipDao;
    private View.OnClickListener mClickListener;
    private IRequestStatusListener mRequestListener;
    private VipExperienceGoodsDetail.GoodsDetailBean goodsDetail;
    private VipExperienceInfoBean.DetailBean mVipInfo;
    /**
     * Pay type sent with the order: 1 for the WeChat row, 2 for the Alipay row. The click listener
     * sets it before the popup opens, so buyVip always sees the row that was tapped.
     */
    private int mPayType = 1;
    private final String TAG = "VipExperenceBuyActivity";
    /**
     * Set only after the server confirms a purchase (request 103).
     */
    private boolean mIsBought;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setActionBar(); // 加入这句代码（放在setContentView()前面）
        this.setTitle("会员特权体验活动");
        setContentView( R.layout.activity_vip_experence_buy );

        // The listeners must exist before the DAO gets mRequestListener and before initView
        // attaches mClickListener to the pay rows; otherwise both would receive null.
        createListener();
        mVipDao = new DiscoverShopDao();
        mVipDao.setListener( mRequestListener );

        initView();
        // Runs before any response arrives, so mVipInfo is still null here and the header starts
        // from the cached user record; the 101 response redraws it.
        setHeaderInfo();
        getVipState(true);
        getVipGoodsData();
    }

    private void initView(){
        mFullLayout = (FullRelativeLayout) super.findViewById(R.id.vip_goods_layout);
        // mFullLayout switches among normal, loading, network and empty views depending on how
        // request 100 turns out.
        mFullLayout.setProgressView(R.layout.layout_view_loading);
        mFullLayout.normal();
        goodsView = (ImageView) super.findViewById(R.id.vip_goods_detail);
        View noNetWork = LayoutInflater.from(this).inflate(R.layout.layout_view_no_network, null);
        // Retry from the no-network view reissues both the VIP-state and goods requests, the same
        // pair onCreate starts.
        noNetWork.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                getVipState( true );
                getVipGoodsData();
            }
        } );
        mFullLayout.setNetWorkView(noNetWork);
        mFullLayout.setEmptyView(R.layout.layout_view_empty);
        mHeaderIv = (CircleImageView) super.findViewById(R.id.user_vip_header);
        mStrokeIv = (CircleImageView) super.findViewById(R.id.user_vip_header_stroke);
        mNameTv = (TextView) super.findViewById(R.id.user_vip_name);
        mVipStateTv = (TextView) super.findViewById(R.id.user_vip_due);
        RelativeLayout wepay = (RelativeLayout) super.findViewById(R.id.vip_pay_wexin_layout);
        RelativeLayout alipay = (RelativeLayout) super.findViewById(R.id.vip_pay_alpay_layout);
        wepay.setOnClickListener(mClickListener);
        alipay.setOnClickListener(mClickListener);
    }

   private void showBuyPopupWindow(){
       // Falls back to the price "1" when the goods request has not succeeded, but buyVip still
       // refuses to order in that case.
       String price = goodsDetail!= null? goodsDetail.getRmb():"1";
       VipExperPayPopWindow popupWindow = new VipExperPayPopWindow( this,price );
       popupWindow.setBuyListener( new VipExperPayPopWindow.IBuyCountInfo()
       {

           @Override
           public void buyICount( String count,String isPay )
           {
               // The count string is parsed with Integer.valueOf, so non-numeric text throws
               // NumberFormatException; the isPay argument is not used.
               buyVip(Integer.valueOf(count));
           }

           @Override
           public void monyLack( int buyCount,int money )
           {

           }
       } );
       popupWindow.setFocusable( true );
       // A non-null background goes with outside-touchable so that taps outside the window can
       // dismiss it.
       popupWindow.setBackgroundDrawable( new ColorDrawable() );
       popupWindow.setOutsideTouchable( true );
       popupWindow.setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
       popupWindow.showAtLocation( mVipStateTv, Gravity.BOTTOM,0,0 );

   }

    /**
     * Picks one of four header states. Not logged in: placeholder avatar and login prompt. Logged
     * in without server VIP info: grey icon, and the cached is_vip flag decides between the
     * not-VIP text and an empty line. Server info with is_enabled exactly "1": VIP icon and a
     * formatted end time. Any other is_enabled value, including null: grey icon and the expired
     * text.
     */
    private void setHeaderInfo(){
        if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            mNameTv.setTextColor( ThemeUtil.getTextColor( this, R.attr.t_4 ) );
            mNameTv.setText(getResources().getString(R.string.login_tips));
            mVipStateTv.setTextColor( ThemeUtil.getTextColor( this, R.attr.t_21 ) );
            mVipStateTv.setText(getResources().getString(R.string.user_logined_vip));
            mHeaderIv.setImageResource(R.drawable.toux_zhanwei_ic);
            mStrokeIv.setVisibility( View.GONE );
            return;
        }
        mNameTv.setText(AppEngine.getInstance().getUserInfoHelper().getUserNickName());
        String urlL = AppEngine.getInstance().getUserInfoHelper().getUserAvatar();
        ImageLoader.getInstance().displayImage(urlL,mHeaderIv, GlobalDefine.avatarImageOption);
        mStrokeIv.setVisibility( View.VISIBLE );

        if (mVipInfo ==null){
            mNameTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.vip_hui_ic,0);
            mStrokeIv.setImageResource( R.drawable.toux_no_huiyuan_bk );
            String isVip = AppEngine.getInstance().getUserInfoHelper().getUser().getIs_vip();
            if (!AppEngine.getInstance().getUserInfoHelper().isVipUser( isVip )) {
                mVipStateTv.setText(getResources().getString(R.string.user_not_vip));
            } else {
                mVipStateTv.setText("");
            }
            return;
        }
        String isEnable = mVipInfo.getIs_enabled();
        // Comparing as "1".equals(...) keeps a null is_enabled from throwing and counts it as not
        // enabled.
        if (!"1".equals(isEnable)){
            mNameTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.vip_hui_ic,0);
            mStrokeIv.setImageResource( R.drawable.toux_no_huiyuan_bk );
            mVipStateTv.setText(getResources().getString(R.string.user_vip_timeout));
        } else {
            long time = mVipInfo.getEnd_time();
            mNameTv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.vip_ic, 0 );
            mStrokeIv.setImageResource( R.drawable.toux_huiyuan_bk );
            String due = String.format(getString(R.string.user_vip_due),DateUtils.translateDate(time));
            mVipStateTv.setText(due);
        }
    }

    private void getVipGoodsData(){
        // Code 100 is the only request for which onStart shows the loading view, and onError turns
        // its failure into the retry view.
        final int requestCode = 100;
        mVipDao.getVipExperDetail( requestCode, TAG, false);
    }

    /**
     * isReload is passed straight to the DAO; both callers pass true.
     */
    private void getVipState(boolean isReload){
        final int requestCode = 101;
        mVipDao.getVipStateInfo( requestCode, TAG, isReload );
    }

    /**
     * The checks run in order: network, then login, then goods detail. A failed check only shows
     * feedback or opens the external page with request code 801, and sends no order.
     */
    private void buyVip(final int buyCount){
        if( !NetworkUtils.isConnect( this ) )
        {
            NetworkUtils.checkNetWork( this );
            return;
        }
        boolean isLogin = AppEngine.getInstance().getUserInfoHelper().isLogin();
        if (!isLogin){
            AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(this,0,null,801);
            return;
        }
        if (goodsDetail == null){
            ToastUtil.showToast(this,"该商品已不存在");
            return;
        }
        // The source key follows mPayType: 2 selects the Alipay app id key, and any other value
        // selects the WeChat one.
        String source = mPayType==2? PayConfig.ALI_PAY_APP_ID_KEY:PayConfig.WE_PAY_APP_ID_KEY;

        String pid = goodsDetail.getBonus_type();
        String duration = goodsDetail.getDuration();
        // The goods id is sent in the is_vip argument of buyVip.
        String is_vip = goodsDetail.getId();
        BigDecimal price = new BigDecimal( goodsDetail.getRmb() );
        BigDecimal count = new BigDecimal( buyCount );
        // BigDecimal keeps the decimal price exact. For example, "9.90" times 3 gives 29.70, which
        // is sent as the string "29.70". A null or non-numeric rmb value throws from the
        // BigDecimal constructor.
        BigDecimal money = price.multiply(count);

        mVipDao.buyVip( 102,TAG,source,buyCount+"",pid,duration,mPayType,is_vip,money+"",false );
    }

    /**
     * Takes the order returned by request 102 and starts the payment. onParams supplies
     * channel-specific data: the raw pay_info string for ali_pay, or a WePayEntity built from
     * pay_info's JSON fields for we_pay. onResponse decides whether to check the result on the
     * server.
     */
    private void callPayPlatform(final VipExperienceBuyBean.VipBuyDetailBean buyResult){
        if (buyResult == null){
            ToastUtil.showToast(this,getResources().getString(R.string.user_vip_pay_failed));
            return;
        }
        OnPayListener payListener = new OnPayListener() {
            @Override
            public Object onParams( String channel) {
                if ("ali_pay".equals(channel)) {
                    return buyResult.getPay_info();
                }   if ("we_pay".equals(channel)){
                    String json = buyResult.getPay_info();
                    try {
                        JSONObject data = JsonUtils.obj(json,JSONObject.class);
                        WePay.WePayEntity entity = new WePay.WePayEntity();
                        entity.setAppId(PayConfig.WE_PAY_APP_ID_KEY);
                        entity.setPkg(data.getString("package"));
                        entity.setNonceStr(data.getString("nonce"));
                        entity.setPartnerId(data.getString("partner_id"));
                        entity.setPrepayId(data.getString("prepay_id"));
                        entity.setTimeStamp(data.getString("timestamp"));
                        entity.setSign(data.getString("sign"));
                        return entity;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(VipExperenceBuyActivity.this,getResources().getString(R.string.user_vip_pay_failed));
                    }
                } return null;
            }

            @Override
            public void onResponse(String channel, int code) {
                // Only code 10003 leads to the server check. 10001 on the WeChat channel gets its
                // own toast, and every other code shows the generic payment-failed text.
                if (10001 == code && "we_pay".equals(channel)){
                    ToastUtil.showToast(VipExperenceBuyActivity.this,"没有安装微信客户端");
                } else if(10003 == code){
                    // The pay type for the check comes from the channel the gateway reports, not
                    // from mPayType: ali_pay gives 2 and anything else gives 1.
                    int payType = "ali_pay".equals(channel)? 2:1;
                    checkVipResult(code,buyResult.getOrder_id(),payType,buyResult.getSignature());
                } else {
                    ToastUtil.showToast(VipExperenceBuyActivity.this,getResources().getString(R.string.user_vip_pay_failed));
                }
            }
        };

        String type = buyResult.getType();
        // The server's type string takes priority. If it is null or not an integer,
        // Integer.valueOf throws NumberFormatException and the pay type the user tapped is kept.
        int payType = mPayType;
        try {
            payType = Integer.valueOf(type);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Pay.setCallback(payListener);
        Pay.pay(this,payType);

    }

    /**
     * requestCode here is the gateway's response code, sent as a parameter. The DAO request itself
     * always uses 103, so the answer arrives in onSuccess or onError under that code.
     */
    private void checkVipResult(int requestCode,String orderId,int payType,String sign){
        final int requestCodeResult = 103;
        mVipDao.checkBuyVipResult(requestCodeResult,TAG,requestCode,orderId,payType,sign,false);
    }

    private void createListener()
    {

        mClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                int viewId  = v.getId();
                if (viewId == R.id.vip_pay_wexin_layout){
                    mPayType = 1; //微信
                    showBuyPopupWindow();
                } else if (viewId == R.id.vip_pay_alpay_layout){
                    mPayType = 2; //支付宝
                    showBuyPopupWindow();
                }
            }
        };

        mRequestListener = new IRequestStatusListener()
        {
            @Override
            public void onStart( int requestCode )
            {
                if (requestCode == 100){
                    mFullLayout.loading();
                }

            }

            @Override
            public void onSuccess( int requestCode, BaseBean data )
            {
                // Responses that arrive while the activity is finishing are dropped so they don't
                // touch views being torn down.
                if (isFinishing()){
                    return;
                }
                switch ( requestCode )
                {
                    case 100:
                        if (data == null){
                            mFullLayout.empty();
                            return;
                        }
                        VipExperienceGoodsDetail vipData = (VipExperienceGoodsDetail) data;
                        if (vipData == null){
                            mFullLayout.empty();
                            return;
                        }
                        // The layout is set back to normal before getData is checked, so a missing
                        // detail still ends in the empty view.
                        mFullLayout.normal();

                        goodsDetail = vipData.getData();
                        if (goodsDetail == null){
                            mFullLayout.empty();
                            return;
                        }

                        Glide.with( VipExperenceBuyActivity.this ).load(goodsDetail.getImage()).into(goodsView);

                        break;
                    case 101:
                        if (data == null){
                            setHeaderInfo();
                            return;
                        }
                        VipExperienceInfoBean bean = (VipExperienceInfoBean) data;
                        // mVipInfo is overwritten even when the detail is null. Every path then
                        // redraws the header, and a missing detail returns it to the cached-user
                        // fallback.
                        mVipInfo = bean.getData();
                        if (mVipInfo == null){
                            setHeaderInfo();
                            return;
                        }
                        setHeaderInfo();
                        break;
                    case 102:
                        if (data == null){
                            ToastUtil.showToast(VipExperenceBuyActivity.this,"订单请求失败，请稍后重试");
                            return;
                        }
                        VipExperienceBuyBean buyBean = (VipExperienceBuyBean) data;
                        VipExperienceBuyBean.VipBuyDetailBean buyResult = buyBean.getData();
                        if (buyResult == null){
                            ToastUtil.showToast(VipExperenceBuyActivity.this,"订单请求失败，请稍后重试");
                            return;
                        }
                        // Only a non-null order detail reaches the payment step, but
                        // callPayPlatform checks for null as well.
                        callPayPlatform(buyResult);
                        break;
                    case 103:
                        if (data == null){
                            ToastUtil.showToast(VipExperenceBuyActivity.this,"订单请求失败，请稍后重试");
                            return;
                        }
                        VipExperResultBuyStateBean stateBean = (VipExperResultBuyStateBean) data;
                        VipExperResultBuyStateBean.VipExperResult result = stateBean.getData();
                        // A null result and a false status both count as failure.
                        if (result!= null && result.isStatus()){
                            ToastUtil.showToast(VipExperenceBuyActivity.this,"已成功购买体验特权");
                            // The header redraw uses the mVipInfo already loaded, since no new
                            // state request is made here.
                            setHeaderInfo();
                            mIsBought = true;
                            // The cached user is marked VIP and saved only while still logged in,
                            // so the fallback header and other readers of is_vip see the purchase.
                            if (AppEngine.getInstance().getUserInfoHelper().isLogin()){
                                AppEngine.getInstance().getUserInfoHelper().getUser().setIs_vip("1");
                                AppEngine.getInstance().getUserInfoHelper().saveUser(AppEngine.getInstance().getUserInfoHelper().getUser());
                            }
                        } else {
                            ToastUtil.showToast(VipExperenceBuyActivity.this,"购买体验特权失败，请稍后重试");
                        }
                        break;
                }
            }

            @Override
            public void onError( VolleyError error, int requestCode )
            {
                if (isFinishing()){
                    return;
                }
                // A 101 failure has no branch, so the header keeps what setHeaderInfo last drew.
                switch ( requestCode )
                {
                    case 100:
                        mFullLayout.network();
                        break;
                    case 102:
                        // Errors from ordering and from the check show the server's message when
                        // it has one, and the matching generic text otherwise.
                        if (error!= null && !TextUtils.isEmpty(error.getMessage())){
                            ToastUtil.showToast(VipExperenceBuyActivity.this,error.getMessage());
                        } else {
                            ToastUtil.showToast(VipExperenceBuyActivity.this,getResources().getString(R.string.user_vip_pay_failed));
                        }
                        break;
                    case 103:
                        if (error!= null && !TextUtils.isEmpty(error.getMessage())){
                            ToastUtil.showToast(VipExperenceBuyActivity.this,error.getMessage());
                        } else {
                            ToastUtil.showToast(VipExperenceBuyActivity.this,getResources().getString(R.string.user_vip_pay_error));
                        }
                        break;
                }

            }
        };
    }

    @Override
    public void onBackPressed() {
        // When nothing was bought, the default back handling runs first. In both cases the caller
        // then gets RESULT_OK with an empty Intent before ActivityUtils.goBack is called.
        if (!mIsBought){
            super.onBackPressed();
        }
        setResult(RESULT_OK,new Intent());
        ActivityUtils.goBack(this);
    }
}
