/*
 * A plain record for one red packet row, stored by RedPacketEntityDao, holding a nullable local
 * id, a position, an opened flag and an openid.
 */
package com.box.assistant.bean;

public class RedPacketEntity {
    /**
     * 本地ID
     */
    private Long _id;
    /**
     * 红包位置信息
     */
    private int position;
    /**
     * 是否已抢
     */
    private boolean opened;

    /**
     * openid may be null, and the DAO then leaves its column NULL.
     */
    private String openid;

    public RedPacketEntity() {
    }

    /**
     * Pass a null _id for a new row so the database assigns one on insert; the DAO writes that id
     * back into this object.
     */
    public RedPacketEntity(Long _id, int position, boolean opened, String openid) {
        this._id = _id;
        this.position = position;
        this.opened = opened;
        this.openid = openid;
    }


    @Override
    public String toString() {
        return "RedPacketEntity{" +
                "_id=" + _id +
                ", position=" + position +
                ", opened=" + opened +
                '}';
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean getOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
