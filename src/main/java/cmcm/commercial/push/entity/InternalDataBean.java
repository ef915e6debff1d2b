/*
 * Holds one scene's promotion configuration as sent by the server, together with its list of
 * promotion items, and carries it between components as a Parcelable or Serializable. PushRequest
 * fills it with a default Gson, so the snake_case field names are the JSON keys. Most server
 * values are kept as strings; the numeric getters parse them on demand and fall back to 0.
 * DatasBean describes one item and derives a default intent action from its type, and
 * ShowTimePolicy is a separate holder of a start time, an end time and an id. Each Parcelable type
 * writes and reads its fields in one fixed order that both sides must keep.
 */
package cmcm.commercial.push.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InternalDataBean implements Parcelable, Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable after compatible edits to
     * the class; changing it makes older serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 7287187310356785403L;

    /**
     * These field names double as Gson JSON keys, so renaming one stops that value from being
     * parsed unless an annotation such as SerializedName maps it back.
     */
    private String scene_id;
    private String update_time;

    private String start_date;
    private String end_date;
    private String config_id;
    private String start_time;
    private String end_time;
    private String cooling_time;
    private String is_clean;
    private List<DatasBean> datas;
    private String config_str;

    /**
     * Gson sets this only from a hasMore key in the JSON; otherwise it stays false.
     */
    private boolean hasMore;

    public String getConfigStr() {
        return config_str;
    }

    public void setConfigStr(String configStr) {
        this.config_str = configStr;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Parses start_date as a long; a null, empty or non-numeric value returns 0, so callers cannot
     * tell a missing date from a real 0.
     */
    public long getStartDate() {
        try {
            return Long.valueOf(start_date);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setStartDate(String startDate) {
        this.start_date = startDate;
    }

    public long getEndDate() {
        try {
            return Long.valueOf(end_date);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setEndDate(String endDate) {
        this.end_date = endDate;
    }

    public String getConfig_id() {
        return config_id;
    }

    public void setConfig_id(String config_id) {
        this.config_id = config_id;
    }

    public String getStarttime() {
        return start_time;
    }

    public void setStarttime(String starttime) {
        this.start_time = starttime;
    }

    public String getEndtime() {
        return end_time;
    }

    public void setEndtime(String endtime) {
        this.end_time = endtime;
    }

    public String getCoolingtime() {
        return cooling_time;
    }

    public void setCoolingtime(String coolingtime) {
        this.cooling_time = coolingtime;
    }

    /**
     * Used by PushRequest as the SparseArray key: "12" gives 12, while null or "x12" gives 0, so
     * all such entries share key 0.
     */
    public int getSceneID() {
        try {
            return Integer.valueOf(scene_id);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setSceneID(String sceneID) {
        this.scene_id = sceneID;
    }

    /**
     * Same fallback as the other numeric getters: a missing or non-numeric is_clean reads as 0.
     */
    public int getIsClean() {
        try {
            return Integer.valueOf(is_clean);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setIsclean(String isclean) {
        this.is_clean = isclean;
    }

    /**
     * InternalPushManager stores this value on the Scene after a successful load, and an
     * unparseable value is stored as 0.
     */
    public long getUpdatetime() {
        try {
            return Long.valueOf(update_time);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setUpdatetime(String updatetime) {
        this.update_time = updatetime;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean.
     */
    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        // Lists every field, and the datas items are printed through their own toString.
        return "InternalDataBean{" +
                "sceneID='" + scene_id + '\'' +
                ", updatetime='" + update_time + '\'' +
                ", startDate='" + start_date + '\'' +
                ", endDate='" + end_date + '\'' +
                ", starttime='" + start_time + '\'' +
                ", endtime='" + end_time + '\'' +
                ", coolingtime='" + cooling_time + '\'' +
                ", is_clean='" + is_clean + '\'' +
                ", config_id='" + config_id + '\'' +
                ", datas=" + datas +
                ", configStr='" + config_str + '\'' +
                ", hasMore=" + hasMore +
                '}';
    }

    /**
     * One promotion item. writeToParcel writes its parcel form and the Parcel constructor reads it
     * back in the same field order; clone gives a copy that has its own URL lists.
     */
    public static class DatasBean implements Parcelable, Serializable, Cloneable {

        /**
         * 推广类型
         */
        public static final String TYPE_H5 = "0";  //网页廣告
        public static final String TYPE_GP = "1";  //GP类型廣告
        public static final String TYPE_INNER = "2";  //内链类型廣告
        public static final String TYPE_GAME_CP = "3";  //游戏(cp)類型廣告
        public static final String TYPE_GAME_H5 = "4";  //游戏(h5)類型廣告

        /**
         * Default intent actions that getIntentAction assigns to TYPE_H5 and TYPE_GAME_H5 items
         * when the server sent none.
         */
        private static final String ACTION_H5 = "com.ksmobile.h5";
        private static final String ACTION_GAME_H5 = "com.ksmobile.gameh5";
        public static final String KEY_EXTRA_CP = "cp";

        private static final long serialVersionUID = 4061011691994543109L;


        /**
         * Gson fills these from matching JSON keys; id and weight are ints, so a missing key
         * leaves them at 0.
         */
        private int id;
        private String title;  //  产品标题
        private String type;  // 产品类型
        private String plaque_ad_id; //大图广告位ID
        private String video_ad_id; //视频广告位ID
        private String jump_url; //跳转链接
        private String intent_action; //跳转链接 intent action
        private String desc; //描述
        private String pkg_name; // 包名
        private int weight; //权重
        private String extend_str; // 扩展字符串
        /**
         * Being ArrayList instances lets clone copy them with ArrayList.clone and lets the parcel
         * rebuild them with createStringArrayList.
         */
        private ArrayList<String> thumb_url;  // 图标URL
        private ArrayList<String> cover_url;  // 封面
        private String video_url; //视频链接
        private String video_like_num; // 视频点赞数
        private String cpack;
        private String model_id;
        private String order_id;

        /**
         * No-argument constructor; Gson also creates instances through it before setting fields.
         */
        public DatasBean() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPlaqueAdID() {
            return plaque_ad_id;
        }

        public void setPlaqueAdID(String plaqueAdID) {
            this.plaque_ad_id = plaqueAdID;
        }

        public String getVideoUrl() {
            return video_url;
        }

        public void setVideoUrl(String videoUrl) {
            this.video_url = videoUrl;
        }

        public String getVideoLikeNum() {
            return video_like_num;
        }

        public void setVideoLikeNum(String videoLikeNum) {
            this.video_like_num = videoLikeNum;
        }

        public String getVideoAdID() {
            return video_ad_id;
        }

        public void setVideoAdID(String videoAdID) {
            this.video_ad_id = videoAdID;
        }

        public String getJumpurl() {
            return jump_url;
        }

        public void setJumpurl(String jumpurl) {
            this.jump_url = jumpurl;
        }

        public String getIntentAction() {
            // Fills intent_action lazily when it is null or empty: type "0" gets ACTION_H5 and
            // type "4" gets ACTION_GAME_H5. The result is stored, so later calls, the parcel and
            // toString see it. Any other type, or a null type, returns the field unchanged, which
            // may be null or empty.
            if (TextUtils.isEmpty(intent_action)) {
                if (type == null) {
                    return intent_action;
                } else if (type.equals(TYPE_H5)) {
                    intent_action = ACTION_H5;
                } else if (type.equals(TYPE_GAME_H5)) {
                    intent_action = ACTION_GAME_H5;
                }
            }
            return  intent_action;
        }

        public void setIntentAction(String intentAction) {
            this.intent_action = intentAction;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPkgname() {
            return pkg_name;
        }

        public void setPkgname(String pkgname) {
            this.pkg_name = pkgname;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getExtendStr() {
            return extend_str;
        }

        public void setExtendStr(String extendStr) {
            this.extend_str = extendStr;
        }

        public ArrayList<String> getThumburl() {
            return thumb_url;
        }

        public void setThumburl(ArrayList<String> thumburl) {
            this.thumb_url = thumburl;
        }

        public List<String> getCoverurl() {
            return cover_url;
        }

        public void setCoverurl(ArrayList<String> coverurl) {
            this.cover_url = coverurl;
        }

        public String getCpack() {
            return cpack;
        }

        public void setCpack(String cpack) {
            this.cpack = cpack;
        }

        public String getModel_id() {
            return model_id;
        }

        public void setModel_id(String model_id) {
            this.model_id = model_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // super.clone copies every field by reference. The two URL lists are then cloned, so
            // adding or removing entries on the copy leaves the original's lists unchanged; the
            // strings are immutable and need no copy.
            DatasBean bean = (DatasBean) super.clone();
            bean.thumb_url = this.thumb_url != null ? (ArrayList<String>) this.thumb_url.clone() : null;
            bean.cover_url = this.cover_url != null ? (ArrayList<String>) this.cover_url.clone() : null;
            return bean;
        }

        @Override
        public String toString() {
            return "DatasBean{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", type=" + type +
                    ", plaqueAdID='" + plaque_ad_id + '\'' +
                    ", videoAdID='" + video_ad_id + '\'' +
                    ", jumpurl='" + jump_url + '\'' +
                    ", intentAction='" + intent_action + '\'' +
                    ", desc='" + desc + '\'' +
                    ", pkgname='" + pkg_name + '\'' +
                    ", weight=" + weight +
                    ", extendStr='" + extend_str + '\'' +
                    ", thumburl=" + thumb_url +
                    ", coverurl=" + cover_url +
                    ", video_url=" + video_url +
                    ", video_like_num=" + video_like_num +
                    ", cpack=" + cpack +
                    ", model_id=" + model_id +
                    ", order_id=" + order_id +
                    '}';
        }

        /**
         * Returning 0 means the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here must match the Parcel constructor exactly. A new field has to
            // be written and read at the same position, or every field after it is read wrongly.
            dest.writeInt(this.id);
            dest.writeString(this.title);
            dest.writeString(this.type);
            dest.writeString(this.plaque_ad_id);
            dest.writeString(this.video_ad_id);
            dest.writeString(this.jump_url);
            dest.writeString(this.intent_action);
            dest.writeString(this.desc);
            dest.writeString(this.pkg_name);
            dest.writeInt(this.weight);
            dest.writeString(this.extend_str);
            // Paired with createStringArrayList on the read side, a null list comes back as null
            // and an empty list comes back as empty.
            dest.writeStringList(this.thumb_url);
            dest.writeStringList(this.cover_url);
            dest.writeString(this.video_url);
            dest.writeString(this.video_like_num);
            dest.writeString(this.cpack);
            dest.writeString(this.model_id);
            dest.writeString(this.order_id);
        }

        /**
         * Reads the fields back in exactly the order writeToParcel wrote them.
         */
        protected DatasBean(Parcel in) {
            this.id = in.readInt();
            this.title = in.readString();
            this.type = in.readString();
            this.plaque_ad_id = in.readString();
            this.video_ad_id = in.readString();
            this.jump_url = in.readString();
            this.intent_action = in.readString();
            this.desc = in.readString();
            this.pkg_name = in.readString();
            this.weight = in.readInt();
            this.extend_str = in.readString();
            this.thumb_url = in.createStringArrayList();
            this.cover_url = in.createStringArrayList();
            this.video_url = in.readString();
            this.video_like_num = in.readString();
            this.cpack = in.readString();
            this.model_id = in.readString();
            this.order_id = in.readString();
        }

        /**
         * Android looks up this static CREATOR field to rebuild items from a parcel; newArray only
         * allocates the array and leaves its slots null.
         */
        public static final Parcelable.Creator<DatasBean> CREATOR = new Parcelable.Creator<DatasBean>() {
            @Override
            public DatasBean createFromParcel(Parcel source) {
                return new DatasBean(source);
            }

            @Override
            public DatasBean[] newArray(int size) {
                return new DatasBean[size];
            }
        };
    }

    /**
     * Holds a start time, an end time and an id, all as strings, with the same Parcelable and
     * Serializable support as the other types.
     */
    public static class ShowTimePolicy implements Parcelable, Serializable {

        private static final long serialVersionUID = -6309548074270703098L;
        private String startTime;

        private String endTime;

        private String id;

        public ShowTimePolicy() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }


        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order startTime, endTime, id must match the Parcel constructor below.
            dest.writeString(this.startTime);
            dest.writeString(this.endTime);
            dest.writeString(this.id);
        }

        protected ShowTimePolicy(Parcel in) {
            this.startTime = in.readString();
            this.endTime = in.readString();
            this.id = in.readString();
        }

        public static final Parcelable.Creator<ShowTimePolicy> CREATOR = new Parcelable.Creator<ShowTimePolicy>() {
            @Override
            public ShowTimePolicy createFromParcel(Parcel source) {
                return new ShowTimePolicy(source);
            }

            @Override
            public ShowTimePolicy[] newArray(int size) {
                return new ShowTimePolicy[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in an order that differs from their declarations (config_id comes
        // after is_clean). The Parcel constructor mirrors this exact order, so the two must change
        // together.
        dest.writeString(this.scene_id);
        dest.writeString(this.update_time);
        dest.writeString(this.start_date);
        dest.writeString(this.end_date);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeString(this.cooling_time);
        dest.writeString(this.is_clean);
        dest.writeString(this.config_id);
        // writeTypedList stores each DatasBean through its own writeToParcel, and
        // createTypedArrayList rebuilds them with DatasBean.CREATOR.
        dest.writeTypedList(this.datas);
        dest.writeString(this.config_str);
        // The boolean goes out as one byte, 1 for true and 0 for false; on reading, any non-zero
        // byte means true.
        dest.writeByte(this.hasMore ? (byte) 1 : (byte) 0);
    }

    protected InternalDataBean(Parcel in) {
        this.scene_id = in.readString();
        this.update_time = in.readString();
        this.start_date = in.readString();
        this.end_date = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.cooling_time = in.readString();
        this.is_clean = in.readString();
        this.config_id = in.readString();
        this.datas = in.createTypedArrayList(DatasBean.CREATOR);
        this.config_str = in.readString();
        this.hasMore = in.readByte() != 0;
    }

    /**
     * Unparcelling goes through the Parcel constructor, so the receiver gets new InternalDataBean
     * and DatasBean objects built from the parcel's values.
     */
    public static final Parcelable.Creator<InternalDataBean> CREATOR = new Parcelable.Creator<InternalDataBean>() {
        @Override
        public InternalDataBean createFromParcel(Parcel source) {
            return new InternalDataBean(source);
        }

        @Override
        public InternalDataBean[] newArray(int size) {
            return new InternalDataBean[size];
        }
    };
}
