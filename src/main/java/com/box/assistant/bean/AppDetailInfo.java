/*
 * Serializable data holder for prices, a group identifier, visibility flags, a suggestion text and
 * a list of CommonProblemInfo, exposed through plain getters and setters. Every scalar value,
 * prices and flags included, is kept as an unparsed String, so callers do any comparison or
 * numeric conversion themselves.
 */
package com.box.assistant.bean;

import java.io.Serializable;
import java.util.List;

public class AppDetailInfo implements Serializable {

    /**
     * The three prices are Strings with no numeric parsing in this class.
     */
    private String month_price;
    private String quarter_price;
    private String year_price;
    private String qq_group;
    /**
     * The three hidden flags are held as Strings rather than booleans, and this class does not
     * interpret them.
     */
    private String is_hidden;
    private String is_wechat_hidden;
    private String is_zhifubao_hidden;
    private String suggest;
    /**
     * Null until set; the getter returns the stored list itself, so changes made through it affect
     * this object.
     */
    private List<CommonProblemInfo> ques;

    public String getMonth_price() {
        return month_price;
    }

    public void setMonth_price(String month_price) {
        this.month_price = month_price;
    }

    public String getQuarter_price() {
        return quarter_price;
    }

    public void setQuarter_price(String quarter_price) {
        this.quarter_price = quarter_price;
    }

    public String getYear_price() {
        return year_price;
    }

    public void setYear_price(String year_price) {
        this.year_price = year_price;
    }

    public String getQq_group() {
        return qq_group;
    }

    public void setQq_group(String qq_group) {
        this.qq_group = qq_group;
    }

    public String getIs_hidden() {
        return is_hidden;
    }

    public void setIs_hidden(String is_hidden) {
        this.is_hidden = is_hidden;
    }

    public String getIs_wechat_hidden() {
        return is_wechat_hidden;
    }

    public void setIs_wechat_hidden(String is_wechat_hidden) {
        this.is_wechat_hidden = is_wechat_hidden;
    }

    public String getIs_zhifubao_hidden() {
        return is_zhifubao_hidden;
    }

    public void setIs_zhifubao_hidden(String is_zhifubao_hidden) {
        this.is_zhifubao_hidden = is_zhifubao_hidden;
    }

    public List<CommonProblemInfo> getQues() {
        return ques;
    }

    public void setQues(List<CommonProblemInfo> ques) {
        this.ques = ques;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    @Override
    public String toString() {
        // ques is rendered through the List's toString, which in turn calls each
        // CommonProblemInfo's toString.
        return "AppDetailInfo{" +
                "month_price='" + month_price + '\'' +
                ", quarter_price='" + quarter_price + '\'' +
                ", year_price='" + year_price + '\'' +
                ", qq_group='" + qq_group + '\'' +
                ", is_hidden='" + is_hidden + '\'' +
                ", is_wechat_hidden='" + is_wechat_hidden + '\'' +
                ", is_zhifubao_hidden='" + is_zhifubao_hidden + '\'' +
                ", ques=" + ques +
                ", suggest='" + suggest + '\'' +
                '}';
    }
}
