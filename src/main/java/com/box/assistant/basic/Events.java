/*
 * Groups the event payload classes as static nested types; each one except EmptyEvent carries a
 * single public field set by its constructor, and EmptyEvent carries no data.
 */
package com.box.assistant.basic;

import com.box.assistant.bean.GameFile;

import java.util.List;

/**
 * describe：描述主要是App中事件基础bean
 */
public class Events {

    public static class EmptyEvent {

        public EmptyEvent() {
        }

    }

    public static class TextEvent {
        public String text;

        public TextEvent(String text) {
            this.text = text;
        }

    }

    public static class GameFileEvent {
        public GameFile gameFile;

        public GameFileEvent(GameFile gameFile) {
            this.gameFile = gameFile;
        }
    }

    public static class TitleEvent {
        public String title;

        public TitleEvent(String title) {
            this.title = title;
        }
    }

    public static class GameFileListEvent {
        /**
         * The list reference is stored as passed, so later changes to that list show through the
         * event.
         */
        public List<GameFile> gameFiles;
        public GameFileListEvent(List<GameFile> gameFiles){
            this.gameFiles = gameFiles;
        }
    }


}
