package com.dalvetor.project.ui.share;

/**
 * What is being shared. The index is the share type the server knows: share configs, posters and
 * mini-program codes are looked up by it, and web pages pass it as "type".
 */
public interface ShareContract {

    enum SHARE_TYPE {
        H5(0),
        ARTICLE(1),
        ARTICLE_VIDEO(2),
        BROKE_NEWS_LIST(3),
        CLUB(4),
        PK_OR_VOTE(5),
        EARLY_BUS(6),
        LIVE_STUDIO(7),
        KAN_DIAN_SHI(8),
        NEWS_GROUP(9),
        TOPIC_DETAIL(10),
        PRIZE_DETAIL(11),
        SHOW_PHOTO(12),
        LIVE_ACCOUNT(13),
        ARTICLE_NEWS_DA_JIA_PING(14);

        public final int index;

        SHARE_TYPE(int index) {
            this.index = index;
        }

        /**
         * The type with this index; an unknown index is a plain web page (H5).
         */
        public static SHARE_TYPE getShareType(int index) {
            for (SHARE_TYPE type : values()) {
                if (type.index == index) {
                    return type;
                }
            }
            return H5;
        }
    }
}
