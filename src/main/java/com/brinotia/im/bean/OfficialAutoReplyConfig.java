/*
 * Holds the official service's auto-reply panel: two greetings, question groups whose questions
 * carry their answers, and shortcut buttons. The list fields are private and have no setters, so
 * their values come only from deserialization, and NewChatActivity turns the whole object back
 * into JSON as a message body. Only isLegal checks anything. A panel with no question groups
 * counts as unusable, while greetings and shortcuts may be missing.
 */
package com.brinotia.im.bean;

import com.solrato.base.utils.CollectionUtils;

import java.util.List;

/**
 * The official service's auto-reply panel: greetings, question groups (titles with their
 * questions and answers) and shortcut buttons.
 */
public class OfficialAutoReplyConfig {

    /**
     * These two public fields are read directly because they have no getters; either may be null
     * when absent.
     */
    public String online_greet;
    public String offline_greet;
    /**
     * This is the only field that isLegal checks. The getters hand back this list itself, which
     * may be null.
     */
    private List<TitlesBean> titles;
    private List<ShortcutsBean> shortcuts;

    /**
     * A panel needs at least one question group.
     */
    public boolean isLegal() {
        // An empty group list makes the panel unusable, even when greetings and shortcuts are
        // present.
        return !CollectionUtils.isEmpty(titles);
    }

    public List<TitlesBean> getTitles() {
        return titles;
    }

    public List<ShortcutsBean> getShortcuts() {
        return shortcuts;
    }

    public static class TitlesBean {
        private String title_name;
        private List<QuestionBean> questions;

        public String getTitle_name() {
            return title_name;
        }

        public List<QuestionBean> getQuestions() {
            return questions;
        }

        public static class QuestionBean {
            private String question_name;
            private String answer;

            public String getQuestion_name() {
                return question_name;
            }

            public String getAnswer() {
                return answer;
            }
        }
    }

    /**
     * shortcut_type 1 to 5 are built-in actions; any other opens shortcut_link.
     */
    public static class ShortcutsBean {
        private String shortcut_name;
        private String shortcut_image;
        private String shortcut_type;
        private String shortcut_link;

        public String getShortcut_name() {
            return shortcut_name;
        }

        public String getShortcut_image() {
            return shortcut_image;
        }

        /**
         * The type is a string, so comparing it with the built-in range 1 to 5 needs a parse or a
         * string match.
         */
        public String getShortcut_type() {
            return shortcut_type;
        }

        public String getShortcut_link() {
            return shortcut_link;
        }
    }
}
