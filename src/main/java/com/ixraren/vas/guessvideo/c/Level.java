/*
 * Describes one puzzle level: its media addresses, question and answer text and board position,
 * plus cleared and opened flags that change as the game goes on. Identity rests on id alone, so
 * sets and maps of levels treat two copies with the same id as one, whatever their state.
 */
package com.ixraren.vas.guessvideo.c;

import java.io.Serializable;

public class Level implements Serializable {
    public int sequence;
    public int id;
    public int themeId;
    public int videoId;
    public String title;
    public String imageUrl;
    public String coverUrl;
    public String videoUrl;
    public String resUrl;
    public String videoName;
    public String question;
    public String answer;
    public String distractionAnswer;
    public int answerId;
    public String directorActor;
    public String intro;
    public String tips;
    public String showTime;
    public float posX;
    public float posY;
    public int position;
    public boolean isCleared;
    public boolean opened;
    public String tidbitUrl;
    public String doubanUrl;

    @Override
    public String toString() {
        // sequence, opened, tidbitUrl and doubanUrl are left out of this text.
        return "Level [id=" + this.id + ", themeId=" + this.themeId + ", videoId=" + this.videoId + ", title=" + this.title + ", imageUrl=" + this.imageUrl + ", coverUrl=" + this.coverUrl + ", videoUrl=" + this.videoUrl + ", resUrl=" + this.resUrl + ", videoName=" + this.videoName + ", question=" + this.question + ", answer=" + this.answer + ", distractionAnswer=" + this.distractionAnswer + ", answerId=" + this.answerId + ", directorActor=" + this.directorActor + ", intro=" + this.intro + ", tips=" + this.tips + ", showTime=" + this.showTime + ", posX=" + this.posX + ", posY=" + this.posY + ", position=" + this.position + ", isCleared=" + this.isCleared + "]";
    }

    /**
     * Uses instanceof, so an instance of a subclass with the same id is also equal; every other
     * field, isCleared and opened included, is ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o != null && (o instanceof Level) && ((Level) o).id == this.id;
    }

    /**
     * Stays consistent with equals because it depends only on id; for example id 5 hashes to 36.
     */
    @Override
    public int hashCode() {
        return this.id + 31;
    }
}
