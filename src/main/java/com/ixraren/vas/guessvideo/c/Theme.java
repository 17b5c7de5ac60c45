/*
 * Describes one theme as a group of levels with display assets and progress flags, compared and
 * hashed by id alone in the same way as Level.
 */
package com.ixraren.vas.guessvideo.c;

import java.io.Serializable;
import java.util.ArrayList;

public class Theme implements Serializable {
    /**
     * levelCount is a separate field; nothing here keeps it equal to levels.size(), and levels may
     * be null.
     */
    public ArrayList<Level> levels;
    public int index;
    public int id;
    public String name;
    public String description;
    public String background;
    public String logo;
    public int levelCount;
    public String goalBackground;
    public String goalTips;
    public String levelOrder;
    public boolean isCleared;
    public boolean opened;

    /**
     * Prints the whole levels list, so each contained Level's toString text is included and the
     * output grows with the number of levels.
     */
    @Override
    public String toString() {
        return "Theme [levels=" + this.levels + ", id=" + this.id + ", name=" + this.name + ", description=" + this.description + ", background=" + this.background + ", logo=" + this.logo + ", levelCount=" + this.levelCount + ", goalBackground=" + this.goalBackground + ", goalTips=" + this.goalTips + ", levelOrder=" + this.levelOrder + ", isCleared=" + this.isCleared + "]";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o != null && (o instanceof Theme) && ((Theme) o).id == this.id;
    }

    @Override
    public int hashCode() {
        return this.id + 31;
    }
}
