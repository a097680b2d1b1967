/*
 * Holds a recharge selection payload: a list of purchasable entries, the user's usable gold coins
 * and diamonds, several integer exchange scales, and a model name and unit. The nested Entry maps
 * its JSON keys through fastjson annotations. All three classes implement Parcelable so they can
 * travel between Android components, and each writeToParcel must write fields in the same order
 * that the matching Parcel constructor reads them. Only the entry list and the two balances are
 * parcelled here, so after a round trip the scales come back as 0 and the model strings as null.
 */
package com.evvenix.wallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class GoldSelectEntity implements Parcelable {
    /**
     * Parcelled with writeTypedList and rebuilt element by element through Entry.CREATOR; a null
     * list writes a -1 length and comes back as null, not as an empty list.
     */
    private ArrayList<Entry> list;
    private int user_usable_goldcoins;
    private int user_usable_diamonds;

    private int cny_2_diamond_scale; // 人民币和钻石的兑换比例（1元兑换多少钻石）
    private int diamond_2_goldcoin_scale; // 钻石和金币的兑换比例（1钻石兑换多少金币）
    /**
     * Like the two scales above, this is not written by writeToParcel and reads back as 0 after a
     * parcel round trip.
     */
    private int model_2_goldcoin_scale;

    /**
     * This field and model_unit are not parcelled either, so both are null on an instance rebuilt
     * from a Parcel.
     */
    private String model_name;
    private String model_unit;

    public ArrayList<Entry> getList() {
        return list;
    }

    public void setList(ArrayList<Entry> list) {
        this.list = list;
    }

    public int getUser_usable_goldcoins() {
        return user_usable_goldcoins;
    }

    public void setUser_usable_goldcoins(int user_usable_goldcoins) {
        this.user_usable_goldcoins = user_usable_goldcoins;
    }

    public int getUser_usable_diamonds() {
        return user_usable_diamonds;
    }

    public void setUser_usable_diamonds(int user_usable_diamonds) {
        this.user_usable_diamonds = user_usable_diamonds;
    }

    public int getCny_2_diamond_scale() {
        return cny_2_diamond_scale;
    }

    public void setCny_2_diamond_scale(int cny_2_diamond_scale) {
        this.cny_2_diamond_scale = cny_2_diamond_scale;
    }

    public int getDiamond_2_goldcoin_scale() {
        return diamond_2_goldcoin_scale;
    }

    public void setDiamond_2_goldcoin_scale(int diamond_2_goldcoin_scale) {
        this.diamond_2_goldcoin_scale = diamond_2_goldcoin_scale;
    }

    public int getModel_2_goldcoin_scale() {
        return model_2_goldcoin_scale;
    }

    public void setModel_2_goldcoin_scale(int model_2_goldcoin_scale) {
        this.model_2_goldcoin_scale = model_2_goldcoin_scale;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getModel_unit() {
        return model_unit;
    }

    public void setModel_unit(String model_unit) {
        this.model_unit = model_unit;
    }

    /**
     * Leaves every field at its default (list null, counts and scales 0, strings null) until the
     * setters fill it.
     */
    public GoldSelectEntity() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor or another special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is list, gold coins, diamonds; the Parcel constructor below relies on
        // exactly this sequence, so adding a field means adding it at the same position in both
        // places.
        dest.writeTypedList(this.list);
        dest.writeInt(this.user_usable_goldcoins);
        dest.writeInt(this.user_usable_diamonds);
    }

    protected GoldSelectEntity(Parcel in) {
        // Reads in the same order as writeToParcel; swapping the two readInt calls would silently
        // exchange the gold coin and diamond balances.
        this.list = in.createTypedArrayList(Entry.CREATOR);
        this.user_usable_goldcoins = in.readInt();
        this.user_usable_diamonds = in.readInt();
    }

    /**
     * Android uses this to rebuild instances; newArray only allocates slots, which stay null until
     * filled.
     */
    public static final Parcelable.Creator<GoldSelectEntity> CREATOR = new Parcelable.Creator<GoldSelectEntity>() {
        @Override
        public GoldSelectEntity createFromParcel(Parcel source) {
            return new GoldSelectEntity(source);
        }

        @Override
        public GoldSelectEntity[] newArray(int size) {
            return new GoldSelectEntity[size];
        }
    };

    /**
     * One selectable recharge option, with its prices, goods id, default-selection flag, optional
     * activity and first-recharge value.
     */
    public static class Entry implements Parcelable {
        @JSONField(name = "goldcoin_price")
        private float gold = 0f;
        @JSONField(name = "diamond_price")
        private float diamond = 0f;
        @JSONField(name = "is_default")
        private boolean isSelected = false;
        @JSONField(name = "goods_id")
        private String id;
        @JSONField(name = "activity")
        private RechargeActivity activityInfo;
        @JSONField(name = "is_first_redpacket")
        private int firstRecharge;

        public float getGold() {
            return gold;
        }

        public void setGold(float gold) {
            this.gold = gold;
        }

        public float getDiamond() {
            return diamond;
        }

        public void setDiamond(float diamond) {
            this.diamond = diamond;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public RechargeActivity getActivityInfo() {
            return activityInfo;
        }

        public void setActivityInfo(RechargeActivity activityInfo) {
            this.activityInfo = activityInfo;
        }

        public int getFirstRecharge() {
            return firstRecharge;
        }

        public void setFirstRecharge(int firstRecharge) {
            this.firstRecharge = firstRecharge;
        }

        public Entry() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is gold, diamond, id, selection byte, firstRecharge, and the Parcel
            // constructor reads it back in that order.
            dest.writeFloat(this.gold);
            dest.writeFloat(this.diamond);
            dest.writeString(this.id);
            // A boolean is stored as one byte: 1 for true and 0 for false.
            dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
            dest.writeInt(this.firstRecharge);
        }

        protected Entry(Parcel in) {
            this.gold = in.readFloat();
            this.diamond = in.readFloat();
            this.id = in.readString();
            // Any nonzero byte reads back as true, so the 1 or 0 written above maps back to the
            // original flag.
            this.isSelected = in.readByte() != 0;
            this.firstRecharge = in.readInt();
        }

        public static final Parcelable.Creator<Entry> CREATOR = new Parcelable.Creator<Entry>() {
            @Override
            public Entry createFromParcel(Parcel source) {
                return new Entry(source);
            }

            @Override
            public Entry[] newArray(int size) {
                return new Entry[size];
            }
        };
    }


    /**
     * Activity info made of an id and a title, both parcelled as strings in that order.
     */
    public static class RechargeActivity implements Parcelable {
        private String activity_id;
        private String title;

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.activity_id);
            dest.writeString(this.title);
        }

        public RechargeActivity() {
        }

        protected RechargeActivity(Parcel in) {
            // Reads activity_id before title, matching writeToParcel; reversing them would swap
            // the two values.
            this.activity_id = in.readString();
            this.title = in.readString();
        }

        public static final Parcelable.Creator<RechargeActivity> CREATOR = new Parcelable.Creator<RechargeActivity>() {
            @Override
            public RechargeActivity createFromParcel(Parcel source) {
                return new RechargeActivity(source);
            }

            @Override
            public RechargeActivity[] newArray(int size) {
                return new RechargeActivity[size];
            }
        };
    }
}
