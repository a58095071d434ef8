package com.box.assistant.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to createPreOrder: code, msg, and in data the trade number with the order
 * info that goes into the WeChat PayReq.
 */
public class PreOrderEntity {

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

    public static class DataBean {

        private String out_trade_no;
        private OrderInfoBean order_info;

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        public static class OrderInfoBean {

            private String appid;
            private String partnerid;
            private String noncestr;
            private String prepayid;
            private String sign;
            private long timestamp;
            @SerializedName("package")
            private String packageX;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getSign() {
                return sign;
            }

            public long getTimestamp() {
                return timestamp;
            }

            public String getPackageX() {
                return packageX;
            }
        }
    }
}
