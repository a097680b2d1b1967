/*
 * Renders post or comment HTML into a TextView and replaces image tags with face drawables that
 * are downloaded over HTTP and cached as files. loadText builds the text through
 * NetworkImageGetter, which answers each image from the static mFaceMap, from a cached file, or
 * with a placeholder while AsyncLoadNetworkPic downloads it. When a download ends, the task
 * re-runs loadText on the instances queued on that entry, and on its owner once all of the owner's
 * downloads have finished, so placeholders get replaced. Every instance shares mFaceMap, which is
 * keyed by a name derived from the image source.
 */
package com.evvenix.module.sns.topic.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.SecondCommentHelper;
import com.evvenix.module.sns.topic.bean.CommentBean;
import com.evvenix.module.sns.topic.bean.FeedsBean;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.lib.facewidget.FaceConversionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceImgUtil {
    private static final String TAG = "ImgLabelActivity";
    private NetworkImageGetter mImageGetter;
    private Context mContext;
    private TextView mTextView;
    /**
     * Download state and decoded drawable for each name, shared by all instances. Constructing any
     * instance resets failed entries to idle.
     */
    private static HashMap<String, FaceInfo> mFaceMap = new HashMap();
    /**
     * Downloads this instance has started and finished. The owner re-renders only when the two
     * counts match.
     */
    private int curDownloadingNum = 0;
    private int curDownloadFinishedNum = 0;
    /**
     * Picks how loadText builds the text. The constructor used sets it once.
     */
    private int curType = 0;
    private ArrayList<FeedsBean.TopicRelationBean> relations;
    private String mContent;
    public static final int TYPE_NOMAL = 1;
    public static final int TYPE_FEEDS_LIST = 2;
    public static final int TYPE_SECOND_COMMENT = 3;
    private CommentBean commentBean;
    private boolean showTime;
    private int strType;
    /**
     * Width and height for each image src, filled by getImgWidthHeight.
     */
    private HashMap<String, Bound> imgWidthHeightMap = new HashMap();
    /**
     * Directory where downloaded images are saved under their derived names.
     */
    private String picCachePath;

    /**
     * Plain mode: the content is parsed as HTML and then given face conversion only.
     */
    public FaceImgUtil(Context context, TextView textView, String content) {
        this.picCachePath = GlobalDefine.CACHE_DIR;
        this.mContext = context;
        this.mTextView = textView;
        this.mContent = content;
        this.mImageGetter = this.new NetworkImageGetter();
        this.curType = TYPE_NOMAL;
        this.initFaceMap();
    }

    /**
     * Second-comment mode without strType, so strType stays 0. The content comes from the comment
     * bean.
     */
    public FaceImgUtil(Context context, TextView textView, CommentBean commentBean, boolean showTime) {
        this.picCachePath = GlobalDefine.CACHE_DIR;
        this.mContext = context;
        this.mTextView = textView;
        this.commentBean = commentBean;
        this.showTime = showTime;
        this.mContent = commentBean.getContent();
        this.mImageGetter = this.new NetworkImageGetter();
        this.curType = TYPE_SECOND_COMMENT;
        this.initFaceMap();
    }

    public FaceImgUtil(Context context, TextView textView, CommentBean commentBean, boolean showTime, int strType) {
        this.picCachePath = GlobalDefine.CACHE_DIR;
        this.mContext = context;
        this.mTextView = textView;
        this.commentBean = commentBean;
        this.showTime = showTime;
        this.strType = strType;
        this.mContent = commentBean.getContent();
        this.mImageGetter = this.new NetworkImageGetter();
        this.curType = TYPE_SECOND_COMMENT;
        this.initFaceMap();
    }

    /**
     * Feed mode: after HTML parsing, the relations are passed to topic processing.
     */
    public FaceImgUtil(Context context, TextView textView, String content, ArrayList<FeedsBean.TopicRelationBean> relations) {
        this.picCachePath = GlobalDefine.CACHE_DIR;
        this.mContext = context;
        this.mTextView = textView;
        this.mContent = content;
        this.relations = relations;
        this.mImageGetter = this.new NetworkImageGetter();
        this.curType = TYPE_FEEDS_LIST;
        this.initFaceMap();
    }

    /**
     * Sets entries in the failed state -1 back to idle 0, so the next getDrawable for that name
     * retries the download. Other states are left as they are.
     */
    private void initFaceMap() {
        Iterator<Map.Entry<String, FaceInfo>> iterator = mFaceMap.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry<String, FaceInfo> tmp = iterator.next();
            FaceInfo info = mFaceMap.get(tmp.getKey());
            if (-1 == info.state) {
                info.state = 0;
            }
        }

    }

    /**
     * Scans the img tags in mContent and records each src's width and height attributes as a
     * Bound.
     */
    private void getImgWidthHeight() {
        if (!TextUtils.isEmpty(this.mContent)) {
            String regex = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";

            Matcher matcher = Pattern.compile(regex).matcher(this.mContent);
            while (matcher.find()) {
                String label = matcher.group();
                // The src is cut from just after the first src=" in the tag up to the next quote.
                // Width and height are cut the same way.
                String src = label.substring(matcher.group().indexOf("src=\"") + 5);
                src = src.substring(0, src.indexOf("\""));
                // Only the first tag seen for a given src is recorded.
                if (this.imgWidthHeightMap.get(src) != null) {
                    continue;
                }
                String widthStr = label.substring(matcher.group().indexOf("width=\"") + 7);
                String width = widthStr.substring(0, widthStr.indexOf("\""));
                String heightStr = label.substring(matcher.group().indexOf("height=\"") + 8);
                String height = heightStr.substring(0, heightStr.indexOf("\""));
                // If the width fails to parse, w stays 0 and the height is never parsed, so both
                // values end up 0.
                int w = 0;
                int h;

                try {
                    w = Integer.parseInt(width);
                    h = Integer.parseInt(height);
                } catch (Exception e) {
                    // unparsable height falls back to 0
                    h = 0;
                }
                this.imgWidthHeightMap.put(src, this.new Bound(w, h));
            }

        }
    }

    /**
     * Rebuilds the whole text on each call, so calling it again after downloads swaps the
     * placeholders for the cached images.
     */
    public void loadText() {
        SpannableStringBuilder face;
        if (this.curType == TYPE_FEEDS_LIST) {
            Spanned spanned = Html.fromHtml(this.mContent, this.mImageGetter, null);
            // Feed and second-comment modes cast mContext to Activity, so those constructors need
            // an Activity context.
            SpannableStringBuilder builder = TopicProcessUtils.processTopics((Activity)this.mContext, spanned, this.relations);
            face = FaceConversionUtil.getInstace().getExpressionString(this.mContext, builder);
        } else if (this.curType == TYPE_SECOND_COMMENT) {
            SpannableStringBuilder spannableStringBuilder = SecondCommentHelper.buildSecondComment((Activity)this.mContext, this.mImageGetter, this.commentBean, this.strType, this.showTime);
            face = FaceConversionUtil.getInstace().getExpressionString(this.mContext, spannableStringBuilder);
        } else {
            Spanned spanned = Html.fromHtml(this.mContent, this.mImageGetter, null);
            face = FaceConversionUtil.getInstace().getExpressionString(this.mContext, spanned);
        }

        this.mTextView.setText(face);
    }

    private String findPicNameInSoruce(String source) {
        return source.replaceAll("/", "");
    }

    /**
     * Width and height pair stored for each image src.
     */
    public class Bound {
        public int width;
        public int height;

        public Bound(int w, int h) {
            this.width = w;
            this.height = h;
        }
    }

    /**
     * Turns img sources into drawables and starts downloads on a miss. It always returns a
     * non-null drawable for .png, .jpg and .gif sources, and null for anything else.
     */
    private final class NetworkImageGetter implements Html.ImageGetter {
        private NetworkImageGetter() {
        }

        public Drawable getDrawable(String source) {
            if (source.endsWith(".png") || source.endsWith(".jpg") || source.endsWith(".gif")) {
                // The key is the text from the last dot after removing slashes and the
                // four-character extension, dot included: "a/b.c/d.png" gives "ab.cd.png", then
                // "ab.cd", then ".cd". With no dot left, the whole of the second text is the key.
                String name = source.replaceAll("/", "");
                String temp = name.substring(0, name.length() - 4);
                String picName = temp.lastIndexOf(".") < 0 ? temp : temp.substring(temp.lastIndexOf("."));
                FaceInfo faceInfo = FaceImgUtil.mFaceMap.get(picName);
                Drawable resultDrawable = faceInfo == null ? null : faceInfo.drawable;
                // A drawable already held in the shared map is reused without reading the disk.
                if (resultDrawable != null) {
                    return resultDrawable;
                } else {
                    File picFile = new File(FaceImgUtil.this.picCachePath, picName);
                    // Only http sources check the cache file or the network. Other sources fall
                    // through to the placeholder.
                    if (source.startsWith("http")) {
                        // A cached file is decoded at 24dp square. It is stored in the map only if
                        // an entry exists, so a file cached without an entry is decoded again on
                        // every call.
                        if (picFile.exists()) {
                            resultDrawable = Drawable.createFromPath(picFile.getAbsolutePath());
                            if (resultDrawable != null) {
                                resultDrawable.setBounds(0, 0, UiUtils.dip2px(FaceImgUtil.this.mContext, 24.0F), UiUtils.dip2px(FaceImgUtil.this.mContext, 24.0F));
                            }

                            if (faceInfo != null) {
                                faceInfo.state = 2;
                                faceInfo.drawable = resultDrawable;
                            }
                        } else if (faceInfo == null || faceInfo.state == 0) {
                            FaceImgUtil.this.new AsyncLoadNetworkPic(picName).execute(source);
                        } else if (faceInfo.state == 1 && !faceInfo.waiting.contains(FaceImgUtil.this)) {
                            faceInfo.waiting.add(FaceImgUtil.this);
                        }
                    }

                    if (resultDrawable == null) {
                        // Placeholder shown until the real image is available. It is decoded fresh
                        // on each call at 24dp square.
                        Bitmap bmp = BitmapFactory.decodeResource(FaceImgUtil.this.mContext.getResources(), R.drawable.default_face);
                        resultDrawable = new BitmapDrawable(FaceImgUtil.this.mContext.getResources(), bmp);
                        resultDrawable.setBounds(0, 0, UiUtils.dip2px(FaceImgUtil.this.mContext, 24.0F), UiUtils.dip2px(FaceImgUtil.this.mContext, 24.0F));
                    }

                    return resultDrawable;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Downloads one image into the cache file on a background thread, then triggers re-rendering
     * on the main thread.
     */
    private final class AsyncLoadNetworkPic extends AsyncTask<String, Integer, Void> {
        private String picName;

        /**
         * Runs where the task is created, so the counter and the new downloading entry exist
         * before any later getDrawable. The fresh entry replaces any earlier one for the name,
         * along with its waiting list.
         */
        public AsyncLoadNetworkPic(String picName) {
            FaceImgUtil.this.curDownloadingNum++;
            this.picName = picName;
            FaceInfo faceInfo = FaceImgUtil.this.new FaceInfo();
            faceInfo.state = 1;
            FaceImgUtil.mFaceMap.put(picName, faceInfo);
        }

        protected Void doInBackground(String... picUrl) {
            this.loadNetPic(picUrl);
            return null;
        }

        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            FaceInfo info = FaceImgUtil.mFaceMap.get(this.picName);
            if (info != null) {
                // The list is copied and cleared before loadText is called, because a waiter
                // re-rendering while the name is still downloading can add itself back.
                ArrayList<FaceImgUtil> waiters = new ArrayList(info.waiting);
                info.waiting.clear();
                for (FaceImgUtil waiter : waiters) {
                    // The owner is skipped here because the counter below decides when it
                    // re-renders.
                    if (waiter != FaceImgUtil.this) {
                        waiter.loadText();
                    }
                }
            }
            // Example: with two downloads started, the first finish reaches 1 of 2 and does
            // nothing. The second reaches 2 of 2 and re-renders.
            ++FaceImgUtil.this.curDownloadFinishedNum;
            if (FaceImgUtil.this.curDownloadFinishedNum == FaceImgUtil.this.curDownloadingNum) {
                FaceImgUtil.this.loadText();
            }

        }

        /**
         * Streams the response body in 1024-byte chunks into the cache file named after picName.
         */
        private void loadNetPic(String... picUrl) {
            String path = picUrl[0];
            File picFile = new File(FaceImgUtil.this.picCachePath, this.picName);
            InputStream is = null;
            FileOutputStream os = null;

            try {
                URL url = new URL(path);
                HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
                // A non-200 response writes no file and leaves the entry's state unchanged.
                if (connection.getResponseCode() != 200) {
                    Log.i("ImgLabelActivity", connection.getResponseCode() + "");
                } else {
                    is = connection.getInputStream();
                    os = new FileOutputStream(picFile);
                    byte[] bytes = new byte[1024];

                    int i;
                    while((i = is.read(bytes)) != -1) {
                        os.write(bytes, 0, i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception the entry is marked failed and the partial file is deleted, so
                // getDrawable does not treat it as cached.
                FaceImgUtil.mFaceMap.get(this.picName).state = -1;
                picFile.delete();
            } finally {
                // Both streams are closed whether or not the copy succeeded. A failure to close is
                // only logged.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
    }

    /**
     * Record for each name in the shared map: its state, the drawable once decoded from the file,
     * and the instances waiting to re-render.
     */
    class FaceInfo {
        // -1 download failed, 0 idle, 1 downloading, 2 loaded from cache
        public int state;
        public Drawable drawable;
        /**
         * getDrawable adds to it while the state is 1, and onPostExecute drains it.
         */
        public ArrayList<FaceImgUtil> waiting = new ArrayList();

        FaceInfo() {
        }
    }
}
