/*
 * Base for the reward-track states. It keeps the target RewardLayout and inflates the individual
 * item views that subclasses line up and hand to it. Each text item uses its layout's preset text
 * as a String.format template and falls back to a single "\n" when the value is empty. Head images
 * are cropped and rounded once they finish loading.
 */
package com.evvenix.module.guess.ui.tactics.guess;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.module.guess.R;
import com.evvenix.module.guess.ui.widget.RewardLayout;
import com.evvenix.toolbox.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 状态抽象类
 */
public abstract class AbstractState implements IState {

    /**
     * The track that every subclass clears and refills in onHandler.
     */
    private RewardLayout mView;

    public AbstractState(RewardLayout view) {
        mView = view;
    }

    protected RewardLayout getRewardView() {
        return mView;
    }

    private LayoutInflater layoutInflater() {
        return LayoutInflater.from(mView.getContext());
    }

    /**
     * 获取起始/结束奖励的view，头像不为空时加载为圆形
     *
     * @param headUrl 头像
     * @param id      顶部图标
     * @param color   文字颜色
     * @param qbShow  奖励
     * @param desc    描述
     * @return
     */
    protected View getRewardStartEndView(String headUrl, int id, int color, String qbShow, String desc) {
        View v = layoutInflater()
                .inflate(R.layout.view_guess_fragment_reward_start_end, null, false);
        final ImageView imageView = (ImageView) v.findViewById(R.id.image);
        TextView textView = (TextView) v.findViewById(R.id.text);

        // The icon id is drawn above the text as its top compound drawable.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, mView.getResources().getDrawable(id), null, null);
        // Only a null URL hides the image; an empty string keeps it visible but loads nothing.
        imageView.setVisibility(headUrl == null ? View.GONE : View.VISIBLE);
        // The layout text must hold two format placeholders, filled with qbShow and desc in that
        // order.
        textView.setText(TextUtils.isEmpty(qbShow) ? "\n" : String.format(textView.getText().toString(), qbShow, desc));
        textView.setTextColor(color);

        if (!TextUtils.isEmpty(headUrl)) {
            ImageLoader.getInstance().displayImage(headUrl, imageView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    int cutNum;
                    // Crops to a square with the shorter side, e.g. a 200×150 bitmap gives cutNum
                    // 150, before rounding.
                    if (loadedImage.getWidth() > loadedImage.getHeight()) {
                        cutNum = loadedImage.getHeight();
                    } else {
                        cutNum = loadedImage.getWidth();
                    }
                    Bitmap tempImg = BitmapUtils.cutBitmap(loadedImage, cutNum, cutNum);
                    Bitmap filletImg = BitmapUtils.conversionBitmapToFillet(tempImg, 360F);
                    // Set from the loader callback, so the final bitmap replaces whatever the
                    // loader first displayed.
                    imageView.setImageBitmap(filletImg);
                }
            });
        }
        return v;
    }

    /**
     * 获取我赢了的view
     * <br>
     * 应用范围：{@link AbstractState}
     *
     * @param url      头像
     * @param qbString 当前奖励描述
     * @return
     */
    protected View getWinView(String url, String qbString) {
        View v = layoutInflater()
                .inflate(R.layout.view_guess_fragment_reward_win, null, false);
        TextView textView = (TextView) v.findViewById(R.id.text);
        // The win layout template takes a single value.
        textView.setText(TextUtils.isEmpty(qbString) ? "\n" : String.format(textView.getText().toString(), qbString));
        final ImageView imageView = (ImageView) v.findViewById(R.id.image);
        // Same image rules as the start/end view: null hides it, empty shows it unfilled, and
        // anything else is cropped and rounded.
        imageView.setVisibility(url == null ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, imageView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    int cutNum;
                    if (loadedImage.getWidth() > loadedImage.getHeight()) {
                        cutNum = loadedImage.getHeight();
                    } else {
                        cutNum = loadedImage.getWidth();
                    }
                    Bitmap tempImg = BitmapUtils.cutBitmap(loadedImage, cutNum, cutNum);
                    Bitmap filletImg = BitmapUtils.conversionBitmapToFillet(tempImg, 360F);
                    imageView.setImageBitmap(filletImg);
                }
            });
        }
        return v;
    }

    /**
     * 获取不可用的view(禁用)
     * <br>
     * 应用范围：{@link AbstractState}
     *
     * @param desc 描述
     * @return
     */
    protected View getNoView(SpannableString desc) {
        View v = layoutInflater()
                .inflate(R.layout.view_guess_fragment_reward_no, null, false);
        TextView textView = (TextView) v.findViewById(R.id.reward_text);
        // With a null or empty desc the layout's own text stays, which is how every state here
        // calls it.
        if (!TextUtils.isEmpty(desc)) {
            textView.setText(TextUtils.isEmpty(desc) ? "\n" : desc);
        }
        return v;
    }

    /**
     * 我的当前赢了的就是累计奖励(用于累计排名后的{@link AbstractState})
     * <br>
     * 应用范围：{@link NoWinState}
     *
     * @param rankText   排名描述
     * @param qbDescribe 奖励描述
     * @return
     */
    protected View getNoWinHighView(String rankText, String qbDescribe) {
        View v = layoutInflater()
                .inflate(R.layout.view_guess_fragment_reward_no_win, null, false);
        final TextView rankingText = (TextView) v.findViewById(R.id.ranking_text);
        // The ranking template is filled with rankText and the reward template with qbDescribe.
        rankingText.setText(TextUtils.isEmpty(rankText) ? "\n" : String.format(rankingText.getText().toString(), rankText));

        TextView rewardText = (TextView) v.findViewById(R.id.reward_text);
        rewardText.setText(TextUtils.isEmpty(rankText) ? "\n" : String.format(rewardText.getText().toString(), qbDescribe));
        return v;
    }

    /**
     * 获取下一个奖励状态的(应用时不要忘记设置ranking值)
     * <br>
     * 应用范围：{@link NextState}
     *
     * @param rankText   排名描述
     * @param qbDescribe 奖励描述
     * @return
     */
    protected View getNextView(String rankText, String qbDescribe) {
        // Same structure as getNoWinHighView but with the next-reward layout.
        View v = layoutInflater()
                .inflate(R.layout.view_guess_fragment_reward_next, null, false);
        final TextView rankingText = (TextView) v.findViewById(R.id.ranking_text);
        rankingText.setText(TextUtils.isEmpty(rankText) ? "\n" : String.format(rankingText.getText().toString(), rankText));

        TextView rewardText = (TextView) v.findViewById(R.id.reward_text);
        rewardText.setText(TextUtils.isEmpty(rankText) ? "\n" : String.format(rewardText.getText().toString(), qbDescribe));
        return v;
    }
}
