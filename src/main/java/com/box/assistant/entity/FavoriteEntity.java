package com.box.assistant.entity;

import java.util.List;

/**
 * The account's favourite games: {code, msg, data: {games: [game]}}.
 */
public class FavoriteEntity {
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
        return "FavoriteEntity{code=" + code + ", msg='" + msg + "', games=" + (data == null ? null : data.games) + '}';
    }

    public static class DataBean {
        private List<GameEntity> games;

        public List<GameEntity> getGames() {
            return games;
        }
    }
}
