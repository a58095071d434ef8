package com.box.assistant.entity;

/**
 * 用户信息接口（登录、刷新）解密后的返回。
 */
public class LoginUserEntity {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "LoginUserEntity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        private String open_id;
        private String box_id;
        private String account_money;
        private String packet_pos;
        private String vip_period;
        private String invite_code;
        private String user_id;
        private String vip_level;

        public String getOpen_id() {
            return open_id;
        }

        public String getBox_id() {
            return box_id;
        }

        public String getAccount_money() {
            return account_money;
        }

        public String getPacket_pos() {
            return packet_pos;
        }

        public String getVip_period() {
            return vip_period;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getVip_level() {
            return vip_level;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "open_id='" + open_id + '\'' +
                    ", box_id='" + box_id + '\'' +
                    ", account_money='" + account_money + '\'' +
                    ", packet_pos='" + packet_pos + '\'' +
                    ", vip_period='" + vip_period + '\'' +
                    ", invite_code='" + invite_code + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", vip_level='" + vip_level + '\'' +
                    '}';
        }
    }
}
