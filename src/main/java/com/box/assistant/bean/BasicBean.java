/*
 * Subclasses inherit a toString that returns GsonUtils.toJson applied to themselves.
 */
package com.box.assistant.bean;

import com.box.assistant.util.GsonUtils;

/**
 * describe：描述主要是bean基类
 */
public class BasicBean {
    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
}
