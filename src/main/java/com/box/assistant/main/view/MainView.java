package com.box.assistant.main.view;

/**
 * 主界面view接口
 */

public interface MainView {

}
