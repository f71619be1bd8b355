/*
 * Extends an article with an author, a collected flag, a lesson item count, named sessions and
 * recommended articles. Only the collected flag has a setter, so it is the one value that can
 * change after the object is built. The list getters hand back the stored lists themselves, so
 * callers see changes made through them and must handle null.
 */
package com.valsanor.gqedu.model.response;

import java.util.List;

public class LessonModel extends ArticleModel {

    Author author;

    boolean collected;

    int lessonItemCount;

    List<Session> sessions;

    List<ArticleModel> recommends;

    public Author getAuthor() {
        return author;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public int getLessonItemCount() {
        return lessonItemCount;
    }

    public List<Session> getSessions() {
        return sessions;
    }

    public List<ArticleModel> getRecommends() {
        return recommends;
    }

    /**
     * Author carries only a name.
     */
    public static class Author {

        String name;

        public String getName() {
            return name;
        }

    }

    /**
     * Session pairs an id with a display name.
     */
    public static class Session {

        String id;

        String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

    }

}
