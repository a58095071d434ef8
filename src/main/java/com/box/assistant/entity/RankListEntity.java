package com.box.assistant.entity;

import java.util.List;

/**
 * A page of games (rank lists and the games of one category): {code, msg, data: {games: {data: [game]}}}.
 */
public class RankListEntity {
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
        private GamesBean games;

        public GamesBean getGames() {
            return games;
        }
    }

    public static class GamesBean {
        private List<GameEntity> data;

        public List<GameEntity> getData() {
            return data;
        }
    }
}
