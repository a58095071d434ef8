package com.box.assistant.bean;

import java.io.Serializable;

/**
 * 常见问题：问题、回答，以及列表中是否展开。
 */
public class CommonProblemInfo implements Serializable {
    private String que;
    private String ans;
    private boolean open;

    public String getQue() {
        return que;
    }

    public String getAns() {
        return ans;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
