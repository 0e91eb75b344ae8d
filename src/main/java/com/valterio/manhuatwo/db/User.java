package com.valterio.manhuatwo.db;

/**
 * One row of the reading history: a chapter of a title, opened at a time.
 */
public class User {
    Long id;
    int chapter;
    String nameId;
    String title;
    String image;
    String time;

    public User(Long id, int chapter, String nameId, String title, String image, String time) {
        this.id = id;
        this.chapter = chapter;
        this.nameId = nameId;
        this.title = title;
        this.image = image;
        this.time = time;
    }
}
