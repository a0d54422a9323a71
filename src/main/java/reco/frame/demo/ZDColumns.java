/*
 * Names the content URI and column keys for the parent_list_info table of video records. Most keys
 * equal the field names of Bean.ZhudouVideo, so a row and a video object can be mapped name by
 * name.
 */
package reco.frame.demo;

import android.net.Uri;

/**
 * Columns 数据库拦
 */
public class ZDColumns {

    /**
     * 视频
     */
    public static final class VideoColumns {
        public static final String TABLE_NAME = "parent_list_info";

        public static final Uri CONTENT_URI = Uri.parse("content://"
                + "com.ryb.zhudou.provider.data" + "/" + TABLE_NAME);

        public static final String _ID = "_id";

        /**
         * Unlike TABLE_NAME, CONTENT_URI and _ID, this key and the keys after it are not final, so
         * reassigning one changes it for every later use in the process.
         */
        public static String MATERIALID = "material_id";

        /**
         * 标题
         */
        public static String TITLE = "title";

        /**
         * 图片地址
         */
        public static String TITLEPIC = "title_pic";
        /**
         * 简介
         */
        public static String INTRO = "intro";

        public static String MATERIALTYPE = "materialType";

        public static String HEIGHTPATH = "heightPath";

        /**
         * 视频缓存大小
         */
        public static String MSIZE = "m_size";

        public static String CATALOG = "catalog";

        public static String DOWNLOADCOUNT = "downloadCount";
        public static String FAVCOUNT = "favCount";

        public static String AGEGROUP = "ageGroup";
        public static String CREATEDATE = "createDate";
        public static String CONTENT = "content";
        /**
         * 时长
         */
        public static String MLENGTH = "m_length";

        public static String BOXID = "box_id";

        /**
         * The key is "boxName", while the related Bean.ZhudouVideo field is goodName; BOXNAME
         * below is the separate "box_name" key.
         */
        public static String GOODNAME = "boxName";

        public static String CODE = "code";

        public static String LRCPATH = "lrc_path";
        public static String SDPATH = "sd_path";

        public static String HDPATH = "hd_path";

        public static String ISBUY = "is_buy";

        public static String ISRECORD = "is_record";

        public static String KEY = "key";

        public static String BOXINTRO = "box_intro";

        public static String LIKECOUNT = "like_count";
        public static String BOXNAME = "box_name";
        public static String PLAYCOUNT = "play_count";
        public static String SALEPRICE = "sale_price";

        public static String STAGE = "stage";

        /**
         * TIME and WATCHING_POSITION have no field of the same name in Bean.ZhudouVideo.
         */
        public static String TIME = "time";

        public static String TAG = "tag";

        public static String ISCOLLECTION = "is_collection";

        /**
         * 观看记录
         **/
        public static String WATCHING_POSITION = "watching_position";

    }

}
