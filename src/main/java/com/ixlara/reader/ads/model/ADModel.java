/*
 * Holds one advertised item's data as plain fields with getters and setters: titles, links,
 * pricing strings, chapter positions, display flags and an optional decoded image. Android can
 * copy it between components through Parcel. writeToParcel and the Parcel constructor must visit
 * the fields in exactly the same order and with the same read/write kinds, because Parcel stores
 * values by position with no field names. That order is not the declaration order: it starts with
 * locate and ends with the bitmap. Nothing checks field values, so strings stay null and ints stay
 * 0 until a setter or unparcelling fills them.
 */
package com.ixlara.reader.ads.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mutable bean with no required arguments; every field starts unset and is filled through setters
 * or by reading a Parcel.
 */
public class ADModel implements Parcelable {
    /**
     * These first five fields are declared first but parceled last, after relation_id, in the
     * order button_name, skip_flag, show_class, collect_uv, status.
     */
    private String button_name;
    private int skip_flag;
    private int show_class;
    private int collect_uv;
    private int status;

    /**
     * type is the fourth value in the parcel, between name and image_url.
     */
    private int type;

    private String content_id;
    private String name;
    private String image_url;
    private String redirect_url;
    private String packgeName;
    private String mainActivity;
    private String brief;
    private String author;
    private String price;
    private int charge_mode;
    private String source_id;
    private String source_bid;
    private String font_color;
    private String free_chaptercount;

    private int isOnShelf;

    private String source_adId;
    private String modify_time;
    private String update_time;
    private String mark_time;
    private String chapter_id;
    private String first_chapter_id;
    private int chapter_offset;
    private int playorder;
    private String chapter_name;
    /**
     * count is declared late but is the sixteenth value parceled, right after font_color.
     */
    private int count;
    private String relation_id;

    /**
     * locate is the first value written to and read from the parcel.
     */
    private int locate;
    /**
     * Only field that is neither a primitive nor a String; it is parceled last through
     * writeParcelable.
     */
    private Bitmap imgBitmap;

    /**
     * No-arg constructor for building an instance with setters; all fields keep Java defaults
     * (null or 0).
     */
    public ADModel() {
    }
    /**
     * Rebuilds an instance by reading values back in the exact sequence writeToParcel wrote them.
     * Reading a String where an int was written, or skipping one, shifts every later read. For
     * example, if count were read before font_color, part of the colour string would be decoded as
     * an int and everything after it would be misread.
     */
    protected ADModel(Parcel in) {
        locate = in.readInt();
        content_id = in.readString();
        name = in.readString();
        type = in.readInt();
        image_url = in.readString();
        redirect_url = in.readString();
        packgeName = in.readString();
        mainActivity = in.readString();
        brief = in.readString();
        author = in.readString();
        price = in.readString();
        charge_mode = in.readInt();
        source_id = in.readString();
        source_bid = in.readString();
        font_color = in.readString();
        count = in.readInt();

        free_chaptercount = in.readString();
        isOnShelf = in.readInt();
        source_adId = in.readString();
        modify_time = in.readString();
        update_time = in.readString();
        mark_time = in.readString();
        chapter_id = in.readString();
        first_chapter_id = in.readString();
        chapter_offset = in.readInt();
        playorder = in.readInt();
        chapter_name = in.readString();
        relation_id = in.readString();
        button_name = in.readString();
        skip_flag = in.readInt();
        show_class = in.readInt();
        collect_uv = in.readInt();
        status = in.readInt();
        // Passes Bitmap's class loader so the Bitmap creator can be found; a null written by
        // writeToParcel comes back as null.
        imgBitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    /**
     * Android's Parcelable contract requires this public static CREATOR field to turn a Parcel
     * back into an ADModel and to allocate arrays of it.
     */
    public static final Creator<ADModel> CREATOR = new ADModelCreator();

    public String getAuthor() {
        return author;
    }

    public String getBrief() {
        return brief;
    }

    public String getButton_name() {
        return button_name;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public int getChapter_offset() {
        return chapter_offset;
    }

    public int getCharge_mode() {
        return charge_mode;
    }

    public int getCollect_uv() {
        return collect_uv;
    }

    public String getContent_id() {
        return content_id;
    }

    public int getCount() {
        return count;
    }

    public String getFirst_chapter_id() {
        return first_chapter_id;
    }

    public String getFont_color() {
        return font_color;
    }

    public String getFree_chaptercount() {
        return free_chaptercount;
    }

    public String getImage_url() {
        return image_url;
    }

    public Bitmap getImgBitmap() {
        return imgBitmap;
    }

    public int getIsOnShelf() {
        return isOnShelf;
    }

    public int getLocate() {
        return locate;
    }

    public String getMainActivity() {
        return mainActivity;
    }

    public String getMark_time() {
        return mark_time;
    }

    public String getModify_time() {
        return modify_time;
    }

    public String getName() {
        return name;
    }

    public String getPackgeName() {
        return packgeName;
    }

    public int getPlayorder() {
        return playorder;
    }

    public String getPrice() {
        return price;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public int getShow_class() {
        return show_class;
    }

    public int getSkip_flag() {
        return skip_flag;
    }

    public String getSource_adId() {
        return source_adId;
    }

    public String getSource_bid() {
        return source_bid;
    }

    public String getSource_id() {
        return source_id;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public void setChapter_offset(int chapter_offset) {
        this.chapter_offset = chapter_offset;
    }

    public void setCharge_mode(int charge_mode) {
        this.charge_mode = charge_mode;
    }

    public void setCollect_uv(int collect_uv) {
        this.collect_uv = collect_uv;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFirst_chapter_id(String first_chapter_id) {
        this.first_chapter_id = first_chapter_id;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public void setFree_chaptercount(String free_chaptercount) {
        this.free_chaptercount = free_chaptercount;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    /**
     * Stores the caller's Bitmap object itself, so later changes to that object show through
     * getImgBitmap.
     */
    public void setImgBitmap(Bitmap imgBitmap) {
        this.imgBitmap = imgBitmap;
    }

    public void setIsOnShelf(int isOnShelf) {
        this.isOnShelf = isOnShelf;
    }

    public void setLocate(int locate) {
        this.locate = locate;
    }

    public void setMainActivity(String mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void setMark_time(String mark_time) {
        this.mark_time = mark_time;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackgeName(String packgeName) {
        this.packgeName = packgeName;
    }

    public void setPlayorder(int playorder) {
        this.playorder = playorder;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public void setShow_class(int show_class) {
        this.show_class = show_class;
    }

    public void setSkip_flag(int skip_flag) {
        this.skip_flag = skip_flag;
    }

    public void setSource_adId(String source_adId) {
        this.source_adId = source_adId;
    }

    public void setSource_bid(String source_bid) {
        this.source_bid = source_bid;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares no special contents, such as file descriptors, in the flattened
        // form.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(locate);
        dest.writeString(content_id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(image_url);
        dest.writeString(redirect_url);
        dest.writeString(packgeName);
        dest.writeString(mainActivity);
        dest.writeString(brief);
        dest.writeString(author);
        dest.writeString(price);
        dest.writeInt(charge_mode);
        dest.writeString(source_id);
        dest.writeString(source_bid);
        dest.writeString(font_color);
        dest.writeInt(count);

        dest.writeString(free_chaptercount);
        dest.writeInt(isOnShelf);
        dest.writeString(source_adId);
        dest.writeString(modify_time);
        dest.writeString(update_time);
        dest.writeString(mark_time);
        dest.writeString(chapter_id);
        dest.writeString(first_chapter_id);
        dest.writeInt(chapter_offset);
        dest.writeInt(playorder);
        dest.writeString(chapter_name);
        dest.writeString(relation_id);
        dest.writeString(button_name);

        dest.writeInt(skip_flag);
        dest.writeInt(show_class);
        dest.writeInt(collect_uv);
        dest.writeInt(status);

        // Written last and passes flags on, matching the final readParcelable in the constructor.
        dest.writeParcelable(imgBitmap, flags);
    }
}
