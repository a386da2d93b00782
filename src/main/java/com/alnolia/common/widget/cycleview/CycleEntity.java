/*
 * Plain data holder for one carousel page: its poster image, title and the ids of the object it
 * points to.
 */
package com.alnolia.common.widget.cycleview;

public class CycleEntity {

    public int id;
    public String url;

    public String poster = "";

    public String title = "";

    public int object_id;
    public int object_type;

    public void setPoster(String poster) {
        this.poster = poster;
    }

    private float aspectRatio;

    public float getAspectRatio() {
        // An unset ratio is zero, so it falls back to 0.75.
        if (aspectRatio == 0) {
            aspectRatio = 0.75f;
        }
        return aspectRatio;
    }
}
