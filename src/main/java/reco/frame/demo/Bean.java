/*
 * Plain serializable records: ZhudouVideo describes one video with its box, counters and purchase
 * state, RYBoxStruct describes a box, UserInfoStruct describes a user account, and BarCode has no
 * fields. Every field is public and mutable and there is no logic, so callers fill and read the
 * fields directly.
 */
package reco.frame.demo;

import java.io.Serializable;

public class Bean {
    // 视频
    public static class ZhudouVideo implements Serializable {
        /**
         * 主键ID 和 素材id
         */
        public int _id;
        /**
         * materialId is a long while _id is an int; ZDColumns stores this value under the key
         * "material_id", not under the field's own name.
         */
        public long materialId;
        /**
         * 视屏标题
         */
        public String title;

        /**
         * 封面图片地址
         */
        public String title_pic;
        /**
         * 时间
         */
        public String m_length;
        /**
         * 缓存大小
         */
        public String m_size;
        /**
         * 年龄
         */
        public int ageGroup;
        /**
         * 简介
         */
        public String intro;

        /**
         * 时间
         */
        public String createDate;
        public int catalog;
        public String content;
        public String hd_path;
        public String sd_path;
        public String lrc_path;
        public int downloadCount;
        public int favCount;

        public int materialType;

        public String heightPath;

        public long like_count;
        public long play_count;

        public String sale_price;

        public String tag;

        public String box_name;
        public String box_intro;

        public int box_id;

        public int is_collection; // 是否收藏 1- 收藏

        /**
         * These three start at 0 explicitly, which is also the default for every other numeric
         * field here; every String field without an initializer defaults to null.
         */
        public int is_buy = 0;
        public int is_record = 0;
        public int key = 0;

        public int stage;

        public String code;

        public String goodName;
    }

    /**
     * Holds a box id, name, age group and cover path; ageGroup and title_pic use the same names as
     * the matching fields of ZhudouVideo.
     */
    public static class RYBoxStruct implements Serializable {
        public int boxid;
        public String boxname;
        public int ageGroup;
        public String title_pic;

    }

    public static class UserInfoStruct implements Serializable {
        public String account;
        public String regDate;
        public long userId;
        public String nickname;
        public String password;
        public String headPhoto;
        public int userType;
        public int kidGender;
        public String birthday;
        public String kidAge;
        public String mobile;
        public String email;
        public int points;

        /**
         * These five fields start as their own names rather than null, so a record that is never
         * filled in reads back those literal strings.
         */
        public String consignee = "consignee";

        public String consigneeTel = "consigneeTel";

        public String address = "address";

        public String city = "city";

        public String role = "role";
    }

    public static class BarCode implements Serializable {
    }

}
