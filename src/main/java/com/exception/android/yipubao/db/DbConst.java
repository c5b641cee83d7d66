/*
 * Groups the string constants for the local database: its name, the column names used in queries,
 * and the table names. The nested interfaces give qualified names such as DbConst.Field.TOKEN,
 * which LoginUserDao uses in a where clause.
 */
package com.exception.android.yipubao.db;

public interface DbConst {
    public interface DB {
        public static final String NAME = "ypb";
    }

    public interface Field {
        public static final String ID = "id";

        public static final String TOKEN = "token";

        public static final String CONSUMER_ID = "consumerId";
        public static final String OWNER_ID = "ownerId";
        
        public static final String STATUS = "status";             //数据状态
        public static final String LAST_UPDATE_TIME = "lastUpdateTime";
        public static final String READ_STATUS = "readStatus";     //读状态


        public static final String TARGET_ID = "targetId";
        public static final String SENDER_ID = "senderId";
        public static final String RECEIVER_ID = "receiverId";
        
    }

    public interface Table {
        public static final String USER = "tbl_user";
        public static final String LOGIN_USER = "tbl_login_user";//登陆用户

        public static final String PROJECT_CITY = "tbl_project_city";//楼盘城市

        public static final String CHAT_USER = "tbl_chat_user";
        public static final String CONTACTS = "tbl_contacts";
    }
}
