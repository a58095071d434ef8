/*
 * Holds four values for a category section header, with getters and setters that store and return
 * them unchanged and a toString that prints every field; nothing here validates or derives a
 * value.
 */
package com.box.assistant.entity;

public class CategorySectionHeader {
    /**
     * These fields have no access modifier, so any class in the same package can read or write
     * them directly and skip the accessors.
     */
    String name;
    int catagory;
    String sug_id;
    String sug_pic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCatagory() {
        return catagory;
    }

    public void setCatagory(int catagory) {
        this.catagory = catagory;
    }

    public String getSug_id() {
        return sug_id;
    }

    public void setSug_id(String sug_id) {
        this.sug_id = sug_id;
    }

    public String getSug_pic() {
        return sug_pic;
    }

    public void setSug_pic(String sug_pic) {
        this.sug_pic = sug_pic;
    }

    @Override
    public String toString() {
        return "CategorySectionHeader{" +
                "name='" + name + '\'' +
                ", catagory=" + catagory +
                ", sug_id='" + sug_id + '\'' +
                ", sug_pic='" + sug_pic + '\'' +
                '}';
    }
}
