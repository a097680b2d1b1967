package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * The game the user played or downloaded last, for the "my games" row.
 */
public class GameCenterBean extends BaseBean {

    /**
     * The game sits two levels down, at getData().getData(). Either level can be null, so check
     * both before reading.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private GameDetailBean data;

        public GameDetailBean getData() {
            return data;
        }

        public void setData(GameDetailBean data) {
            this.data = data;
        }

        public static class GameDetailBean {
            /**
             * Kept as a string as received, so compare it as text.
             */
            private String type;
            private String game_name;
            private String game_icon;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getGame_name() {
                return game_name;
            }

            public void setGame_name(String game_name) {
                this.game_name = game_name;
            }

            public String getGame_icon() {
                return game_icon;
            }

            public void setGame_icon(String game_icon) {
                this.game_icon = game_icon;
            }
        }
    }
}
