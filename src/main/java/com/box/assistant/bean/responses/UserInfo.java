/*
 * Holds a user profile that Gson fills from JSON and that UserInfoResponse carries as its data; it
 * also supports Java serialization. Most fields keep their snake_case JSON key as the field name,
 * but userToken and headIcon are renamed. Values that look numeric, such as vip_level and
 * integral, are kept as strings. thirdNickname has no annotation, so Gson maps it by its field
 * name, and it can also be set through its setter.
 */
package com.box.assistant.bean.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * Fixes the serialized form's version, so instances stored or passed earlier still deserialize
     * after compatible changes; changing the value makes older serialized copies fail to load.
     */
    private static final long serialVersionUID = 7247714666080613254L;

    @SerializedName("user_id")
    public String user_id;
    @SerializedName("openid")
    public String openid;
    @SerializedName("vip_level")
    public String vip_level;
    @SerializedName("integral")
    public String integral;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("user_token")
    public String userToken;
    @SerializedName("head_icon")
    public String headIcon;
    @SerializedName("phone_num")
    public String phone_num;
    @SerializedName("qq")
    public String qq;
    @SerializedName("wx")
    public String wx;
    @SerializedName("mail")
    public String mail;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("user_sex")
    public String user_sex;
    @SerializedName("valid_period")
    public String valid_period;

    /**
     * money, money_times and money_status are the only non-string fields, so their JSON values
     * must convert to float, int and boolean for Gson to fill them.
     */
    @SerializedName("money")
    public float money;
    @SerializedName("money_times")
    public int money_times;
    @SerializedName("packet_pos")
    public String packet_pos;
    @SerializedName("money_status")
    public boolean money_status;
    @SerializedName("invite_code")
    public String invite_code;

    //第三方登录用的昵称
    private String thirdNickname;


    public String getThirdNickname() {
        return thirdNickname;
    }

    public void setThirdNickname(String thirdNickname) {
        this.thirdNickname = thirdNickname;
    }


    /**
     * Lists every field, including userToken, phone_num, mail and share_pic, so anything that logs
     * this string writes those values out.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "user_id='" + user_id + '\'' +
                ", openid='" + openid + '\'' +
                ", vip_level='" + vip_level + '\'' +
                ", integral='" + integral + '\'' +
                ", nickname='" + nickname + '\'' +
                ", userToken='" + userToken + '\'' +
                ", headIcon='" + headIcon + '\'' +
                ", phone_num='" + phone_num + '\'' +
                ", qq='" + qq + '\'' +
                ", wx='" + wx + '\'' +
                ", mail='" + mail + '\'' +
                ", birthday='" + birthday + '\'' +
                ", user_sex='" + user_sex + '\'' +
                ", valid_period='" + valid_period + '\'' +
                ", money=" + money +
                ", money_times=" + money_times +
                ", packet_pos='" + packet_pos + '\'' +
                ", money_status=" + money_status +
                ", invite_code='" + invite_code + '\'' +
                ", thirdNickname='" + thirdNickname + '\'' +
                ", share_pic='" + share_pic + '\'' +
                '}';
    }

    /**
     * Although declared after toString, share_pic is an ordinary field that Gson maps by its name.
     */
    public String share_pic;
}
