/*
 * Turns bracketed emoticon tokens such as "[x]" in chat text into image spans, and can also strip
 * or count them; it also builds the paged emoji tables for a picker. getFileText fills the shared
 * static lists in order: categories first, then each category's "file,character" lines become
 * ChatEmoji entries split into pages of twenty plus a delete entry, then a character-to-file map.
 * Rendering uses a separate bitmap map from AppContext, looked up by the whole bracketed token,
 * and leaves tokens without a bitmap as plain text. Each load clears the static lists and refills
 * them in place.
 */
package com.evvenix.support.lib.facewidget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.evvenix.AppContext;
import com.evvenix.moduledepend.R;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.lib.chatwidget.ChatEmoji;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceConversionUtil {

    /**
     * Maps an emoji character (second field of a line) to its file name (first field);
     * initEmojiMap fills it from the "1" and "sp" categories only.
     */
    public static HashMap<String, String> emojiMap = new HashMap<String, String>();
    /**
     * Every parsed emoji across all categories in load order, plus one blank entry for each
     * padding slot getData adds.
     */
    public static List<ChatEmoji> emojis = new ArrayList<ChatEmoji>();
    /**
     * Categories in the order their files are read; entry i here is paired with list i from
     * FileUtils.getEmojiFile in ParseData.
     */
    public static List<EmojiModel> emojisCatas = new ArrayList<EmojiModel>();
    /**
     * All pages of all categories in one flat list; a category's pages follow the previous
     * category's, and each category's page_num tells how many it has.
     */
    public static List<List<ChatEmoji>> emojiLists = new ArrayList<List<ChatEmoji>>();
    /**
     * Emojis per page before the delete entry, and the divisor for page counts.
     */
    private static int pageSize = 20;
    private static FaceConversionUtil mFaceConversionUtil;

    private FaceConversionUtil() {
    }

    /**
     * Creates the single instance lazily on the first call.
     */
    public static FaceConversionUtil getInstace() {
        if (mFaceConversionUtil == null) {
            mFaceConversionUtil = new FaceConversionUtil();
        }
        return mFaceConversionUtil;
    }

    /**
     * Wraps the string in a new builder and delegates to the builder overload.
     */
    public SpannableStringBuilder getExpressionString(Context context, String str) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
        return getExpressionString(context, spannableString);
    }

    /**
     * Sets spans on the given builder in place and returns that same builder; if dealExpression
     * throws, the error is logged and spans already set are kept.
     */
    public SpannableStringBuilder getExpressionString(Context context, SpannableStringBuilder builder) {
        // Matches "[", then one or more characters other than "]", then "]", so "[a][b]" yields
        // two tokens and "[]" yields none.
        Pattern pattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        try {
            dealExpression(context, builder, pattern, 0, 0);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }
        return builder;
    }

    /**
     * 转换为可以直接显示的表情
     *
     * @param context
     * @param spannableString
     * @return
     */
    public SpannableStringBuilder getExpressionString(Context context, Spanned spannableString) {
        Pattern pattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        // Works on a copy, so the spans land on the returned builder rather than on the caller's
        // Spanned.
        SpannableStringBuilder builder = new SpannableStringBuilder(spannableString);
        try {
            dealExpression(context, builder, pattern, 0, 0);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }
        return builder;
    }

    /**
     * 转换为可以直接显示的表情
     *
     * @param context
     * @param spannableString
     * @return
     */
    public SpannableStringBuilder getExpressionStringForTopic(Context context, Spanned spannableString) {
        // Same matching and rendering as the Spanned overload above.
        Pattern pattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder(spannableString);
        try {
            dealExpression(context, builder, pattern, 0, 0);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }
        return builder;
    }

    /**
     * 用于复制时，去除表情
     *
     * @param context
     * @param str
     * @return
     */
    public String clearExpressionString(Context context, String str) {
        // Newlines are removed first, so the copied text comes back as one line.
        if (str.contains("\n")) {
            str = str.replaceAll("\n", "");
        }
        Pattern pattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        try {
            // Every bracketed token is removed, whether or not an image exists for it.
            return clearExpression(context, str, pattern, 0);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }
        return str;
    }

    public SpannableString addFace(Context mContext, String imgName, String spanText) {
        if (TextUtils.isEmpty(spanText)) {
            return null;
        }
        SpannableString spannableString = null;
        Bitmap bitmap = null;
        InputStream is = null;
        AssetManager assetManager = mContext.getAssets();

        try {
            is = assetManager.open(imgName);
            bitmap = BitmapFactory.decodeStream(is);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Scales to a 30dp height and keeps the aspect ratio: if 30dp is 90px, a 60x40 image
            // becomes 135x90.
            bitmap = Bitmap.createScaledBitmap(bitmap, UiUtils.dip2px(mContext, 30) * width / height,
                    UiUtils.dip2px(mContext, 30), true);
            // The span covers all of spanText, so the whole text shows as this one image.
            ImageSpan imageSpan = new ImageSpan(mContext, bitmap);
            spannableString = new SpannableString(spanText);
            spannableString.setSpan(imageSpan, 0, spanText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (IOException e) {
            // If the asset cannot be opened, the stack trace is printed and null is returned.
            e.printStackTrace();
        } finally {
            // The stream is closed whether decoding succeeded or not; errors while closing are
            // ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {

                }
            }
        }
        return spannableString;
    }

    public SpannableString addFace(Context mContext, Bitmap bitmap, String spanText) {
        if (TextUtils.isEmpty(spanText)) {
            return null;
        }
        SpannableString spannableString = null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Uses the same 30dp-height scaling as the asset-based overload.
        bitmap = Bitmap.createScaledBitmap(bitmap, UiUtils.dip2px(mContext, 30) * width / height,
                UiUtils.dip2px(mContext, 30), true);
        ImageSpan imageSpan = new ImageSpan(mContext, bitmap);
        spannableString = new SpannableString(spanText);
        spannableString.setSpan(imageSpan, 0, spanText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Counts every bracketed token, whether mapped to an image or not, so "[a]x[b]" gives 2.
     */
    public static int getExpressionCount(String content) {
        int count = 0;
        SpannableString spannableString = new SpannableString(content);
        Pattern pattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    /**
     * 处理表情
     *
     * @param builder
     * @param patten
     * @param start
     * @throws Exception
     */
    public static void dealExpression(Context context,
                                      SpannableStringBuilder builder, Pattern patten, int start, int deep) throws Exception {

        // Keys in this map are whole tokens, brackets included.
        Map<String, Bitmap> bitmapMap = AppContext.getInstance().getmEmotionsPics();

        Matcher matcher = patten.matcher(builder);
        // Finds tokens from left to right and skips those before start; at the first one with a
        // bitmap it sets a span, recurses from that token's end and then stops, so each level of
        // the call handles one image.
        while (matcher.find()) {

            String key = matcher.group();
            if (matcher.start() < start) {
                continue;
            }

            Bitmap value = null;
            value = bitmapMap.get(key);

            // A token with no bitmap (keys include the brackets, e.g. "[x]") is skipped, and
            // later tokens are still processed.
            if (value == null) {
                continue;
            }
            BitmapDrawable bitmapDrawable = new BitmapDrawable(value);
            // Each image is drawn as a 24dp square, whatever the bitmap's own size.
            bitmapDrawable.setBounds(0, 0, UiUtils.dip2px(context, 24), UiUtils.dip2px(context, 24));
            ImageSpan imageSpan = new ImageSpan(bitmapDrawable);
            // end equals matcher.end(); for "a[x]b[y]" with both tokens mapped, [x] spans 1 to 4,
            // the recursive call starts at 4 and sets [y] from 5 to 8, and since 8 is the length
            // no further call is made.
            int end = matcher.start() + key.length();
            builder.setSpan(imageSpan, matcher.start(), end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (end < builder.length()) {
                // 如果整个字符串还未验证完，则继续。。
                dealExpression(context, builder, patten, end, deep + 1);
            }
            // The recursive call has already handled the rest of the text, so the loop stops here.
            break;
        }

    }

    /**
     * 去除表情
     *
     * @param str
     * @param patten
     * @param start
     * @throws Exception
     */
    private String clearExpression(Context context,
                                   String str, Pattern patten, int start) throws Exception {

        AppContext.getInstance().getmEmotionsPics();

        // Each match removes every occurrence of that token, so a repeated token is gone after its
        // first match.
        Matcher matcher = patten.matcher(str);
        while (matcher.find()) {
            str = str.replace(matcher.group(), "");
        }
        return str;
    }

    public void getFileText(Context context) {
        // All four lists are cleared before loading, so repeated calls do not append duplicates.
        emojis.clear();
        emojiLists.clear();
        emojiMap.clear();
        emojisCatas.clear();
        initEmojiCata();
        // Returns one list of lines per category, in the same order as emojisCatas; ParseData
        // relies on that order.
        List<List<String>> emojistr = FileUtils.getEmojiFile(context, emojisCatas);
        ParseData(emojistr, context);
        // Runs after ParseData and builds emojiMap from its own fixed categories, not from
        // emojisCatas.
        initEmojiMap(context);
    }


    private void initEmojiMap(Context context) {
        // Fixed categories "1" and "sp", each with name equal to dirname.
        List<EmojiModel> modelList = new ArrayList<>();

        EmojiModel model = new EmojiModel();
        model.setName("1");
        model.setDirname("1");
        modelList.add(model);

        EmojiModel model1 = new EmojiModel();
        model1.setName("sp");
        model1.setDirname("sp");
        modelList.add(model1);

        List<List<String>> emojistr = FileUtils.getEmojiFile(context, modelList);
        for (int i = 0; i < emojistr.size(); i++) {
            for (String emoji : emojistr.get(i)) {
                String[] str = emoji.split(",");
                // Lines without a comma are skipped; a later line with the same character replaces
                // the earlier file name.
                if (str.length > 1) {
                    String faceName = str[0];
                    emojiMap.put(str[1], faceName);
                }
            }
        }
    }

    /**
     * 初始化表情的分类
     */
    private void initEmojiCata() {
        // Logged-in users get the categories stored as a JSON array of objects with "name" and
        // "dirname"; everyone else gets the single category "1".
        if (!TextUtils.isEmpty(AppContext.getInstance().getmUserId())) {    //已经登陆
            String emoji = AppContext.getInstance().getmEmoji();
            JSONArray array;
            try {
                // If the JSON is malformed, parsing stops and the categories added before the
                // error stay in the list.
                array = new JSONArray(emoji);
                for (int j = 0; j < array.length(); j++) {
                    JSONObject obj = array.getJSONObject(j);
                    EmojiModel model = new EmojiModel();
                    model.setName(obj.getString("name"));
                    model.setDirname(obj.getString("dirname"));
                    emojisCatas.add(model);
                    LogTool.d("", "emoji " + model.getName() + " is added, dirname is " + model.getDirname());
                }
            } catch (JSONException e) {
            }
        } else {
            EmojiModel model = new EmojiModel();
            model.setName("1");
            model.setDirname("1");
            emojisCatas.add(model);
            LogTool.d("", "user info is null");
        }
    }

    private void ParseData(List<List<String>> emojistr, Context context) {
        // A null result adds no emojis and no pages.
        if (emojistr == null) {
            return;
        }

        ChatEmoji entity;
        for (int i = 0; i < emojistr.size(); i++) {
            List<String> str = emojistr.get(i);
            // Expects emojistr to have no more lists than emojisCatas has categories.
            EmojiModel model = emojisCatas.get(i);
            List<ChatEmoji> emojiList = new ArrayList<ChatEmoji>();
            try {
                for (String emoji : str) {
                    String[] f = emoji.split(",");
                    if (f.length > 1) {
                        // Strips the extension from the file name, so the line "smile.png,[smile]"
                        // gives face name "smile" and character "[smile]".
                        String faceName = f[0].substring(0, f[0].lastIndexOf("."));
                        // getIdentifier returns 0 when no drawable has that name, so the stored id
                        // can be 0.
                        int resId = context.getResources().getIdentifier(faceName, "drawable",
                                context.getPackageName());
                        String path = f[0];
                        entity = new ChatEmoji();
                        entity.setId(resId);
                        entity.setCharacter(f[1]);
                        entity.setFaceName(faceName);
                        entity.setAseetPath(path);
                        emojis.add(entity);
                        emojiList.add(entity);
                    }
                }
                // One page per pageSize parsed entries, rounded up, with at least one page.
                // 45 entries give 3 pages and 20 entries give 1.
                int pagenum = Math.max(1, (emojiList.size() + pageSize - 1) / pageSize);
                // emoji_num counts every line of the category, including lines skipped for having
                // no comma.
                model.setEmoji_num(emojistr.get(i).size());
                model.setPage_num(pagenum);
                for (int j = 0; j < pagenum; j++) {
                    emojiLists.add(getData(j, emojiList));
                }

            } catch (Exception e) {
                // An exception ends this category without adding its pages, but entries already
                // added to emojis stay; the next category is still processed.
                e.printStackTrace();
            }
        }
    }

    private List<ChatEmoji> getData(int i, List<ChatEmoji> list) {
        // Page i covers entries i*20 up to (i+1)*20, cut off at the list size; with 45 entries,
        // page 2 holds entries 40 to 44.
        int startIndex = i * pageSize;
        int endIndex = startIndex + pageSize;

        if (endIndex > list.size()) {
            endIndex = list.size();
        }
        List<ChatEmoji> pagesList = new ArrayList<ChatEmoji>();

        pagesList.addAll(list.subList(startIndex, endIndex));
        // A short page is padded with blank entries up to pageSize, and a matching blank is added
        // to emojis for each one; page 2 above gets 15 blanks.
        if (pagesList.size() < pageSize) {
            int size = pagesList.size();
            for (int k = size; k < pageSize; k++) {
                ChatEmoji faceEntity = new ChatEmoji();
                pagesList.add(faceEntity);

                ChatEmoji faceDlt = new ChatEmoji();
                emojis.add(faceDlt);
            }
        }
        // After padding, the page always has pageSize entries, so every page ends with the delete
        // entry and holds 21 items.
        if (pagesList.size() == pageSize) {
            ChatEmoji faceEntity = new ChatEmoji();
            faceEntity.setId(R.drawable.face_del_icon);
            pagesList.add(faceEntity);
        }
        return pagesList;
    }

}
