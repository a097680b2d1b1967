/*
 * Sizes the video surface so that the current video, whose size comes from the shared
 * WQVideoManager, keeps its aspect ratio within the parent's measure specs. The fitted size is
 * then adjusted when the view is rotated by a nonzero multiple of 90 degrees, and again when
 * WQVideoType asks for a forced 16:9 or 4:3 display. The result is passed to setMeasuredDimension
 * and also kept in sizeW and sizeH, so the getters return real values only after a measure pass.
 */
package com.evvenix.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.evvenix.player.utils.WQVideoType;

/**
 * 自定义TextureView
 */

public class WQTextureView extends TextureView {

    /**
     * Width last passed to setMeasuredDimension; stays 0 until the first onMeasure.
     */
    private int sizeW;

    /**
     * 测量后的宽高
     */
    private int sizeH;

    public WQTextureView(Context context) {

        super(context);
    }

    public WQTextureView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // When either video dimension is 0 or less, the aspect fitting below is skipped and the
        // getDefaultSize results are kept.
        int videoWidth = WQVideoManager.instance().getCurrentVideoWidth();
        int videoHeight = WQVideoManager.instance().getCurrentVideoHeight();
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // fullWidth and fullHeight keep the unfitted default size, which the rotation step uses as
        // its reference box.
        int fullWidth = getDefaultSize(videoWidth, widthMeasureSpec);
        int fullHeight = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                //宽高都固定,视频进行等比缩放
                if (videoWidth * height < width * videoHeight) {
                    // Example: a 720x1280 video in an exact 1080x1080 box gives 720*1080 <
                    // 1080*1280, so width = 1080*720/1280 = 607.
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    // Example: a 1920x1080 video in an exact 1080x1080 box gives height =
                    // 1080*1080/1920 = 607.
                    height = width * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                //固定宽度，高度自适应，高度根据比例和宽度获得
                int scaledHeight = videoHeight * width / videoWidth;
                //高度有上限时，超出上限则保持上限，不拉伸
                if (heightSpecMode != MeasureSpec.AT_MOST || scaledHeight <= height) {
                    height = scaledHeight;
                }

            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                //宽度根据比例和高度获得
                int scaledWidth = videoWidth * height / videoHeight;
                // 宽度有上限时，超出上限则保持上限
                if (widthSpecMode != MeasureSpec.AT_MOST || scaledWidth <= width) {
                    width = scaledWidth;
                }
            } else {
                //宽高根据视频尺寸自己和上限尺寸计算
                //高度不能超过父控件，设置最高为控件高度，同比缩放宽度
                int scaledWidth;
                // Neither side is exact: the video's own size is used, shrunk to fit an AT_MOST
                // height first and then an AT_MOST width.
                if (heightSpecMode == MeasureSpec.AT_MOST && videoHeight > height) {
                    scaledWidth = height * videoWidth / videoHeight;
                } else {
                    height = videoHeight;
                    scaledWidth = videoWidth;

                }
                //宽度不能超过父控件，同比缩放高度
                if (widthSpecMode == MeasureSpec.AT_MOST && scaledWidth > width) {
                    height = videoHeight * width / videoWidth;
                } else {
                    width = scaledWidth;
                }
            }
        }
        // getRotation returns degrees, so 90, 180 and 270 take this branch, and the fitted box is
        // rescaled against the unfitted width.
        if (getRotation() != 0 && getRotation() % 90 == 0) {
            if (fullWidth < fullHeight) {
                if (width <= height) {
                    height = (int) ((float) height * width / fullWidth);
                } else {
                    int rotatedWidth = (int) ((float) width * fullWidth / height);
                    height = fullWidth;
                    fullWidth = rotatedWidth;
                }
            } else {
                if (width > height) {
                    height = (int) ((float) height * width / fullWidth);
                } else {
                    int rotatedWidth = (int) ((float) width * fullWidth / height);
                    height = fullWidth;
                    fullWidth = rotatedWidth;
                }
            }
        } else {
            // Without rotation the fitted width becomes the final width that the aspect override
            // and setMeasuredDimension use.
            fullWidth = width;
        }
        /**
         * 重写视频比例
         */
        if (WQVideoType.getShowType() == WQVideoType.SCREEN_TYPE_16_9) {
            // The larger side is kept and the other side is derived from it. Example: 1080 wide by
            // 607 high gives height = 1080*9/16 = 607; 1080 wide by 1920 high gives width =
            // 1920*9/16 = 1080.
            if (height > fullWidth) {
                fullWidth = height * 9 / 16;
            } else {
                height = fullWidth * 9 / 16;
            }
        } else if (WQVideoType.getShowType() == WQVideoType.SCREEN_TYPE_4_3) {
            if (height > fullWidth) {
                fullWidth = height * 3 / 4;
            } else {
                height = fullWidth * 3 / 4;
            }
        }
        // These are stored only at the end, so the getters match the measured dimension.
        this.sizeH = height;
        this.sizeW = fullWidth;
        setMeasuredDimension(fullWidth, height);
    }

    public int getSizeH() {
        return sizeH;
    }

    public int getSizeW() {
        return sizeW;
    }

}
