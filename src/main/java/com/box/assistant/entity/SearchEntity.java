package com.box.assistant.entity;

import java.util.List;

/**
 * Search results: {code, msg, games: {data: [game]}}, the games sit at the top level.
 */
public class SearchEntity {
    private int code;
    private String msg;
    private GamesBean games;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public GamesBean getGames() {
        return games;
    }

    @Override
    public String toString() {
        return "SearchEntity{code=" + code + ", msg='" + msg + "', games=" + (games == null ? null : games.data) + '}';
    }

    public static class GamesBean {
        private List<GameEntity> data;

        public List<GameEntity> getData() {
            return data;
        }
    }
}
