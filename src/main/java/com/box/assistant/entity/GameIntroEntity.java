package com.box.assistant.entity;

import java.util.List;

/**
 * One game's page: {code, msg, data: {game: {...}}, suggests: [...]}. The game has the keys of
 * GamesEntity's games (all text); suggests are the related games.
 */
public class GameIntroEntity {
    private int code;
    private String msg;
    private DataBean data;
    private List<SuggestsBean> suggests;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public List<SuggestsBean> getSuggests() {
        return suggests;
    }

    @Override
    public String toString() {
        return "GameIntroEntity{code=" + code + ", msg='" + msg + "', game=" + (data == null ? null : data.game)
                + ", suggests=" + suggests + '}';
    }

    public static class DataBean {
        private GameBean game;

        public GameBean getGame() {
            return game;
        }

        public static class GameBean extends GamesEntity.DataBean.GamesBean {
            private String game_installs;

            public String getGame_installs() {
                return game_installs;
            }
        }
    }

    public static class SuggestsBean extends com.box.assistant.bean.SuggestsBean {
    }
}
