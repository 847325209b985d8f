package it.solnolia.webus.model.RealTime;

import java.util.List;

/**
 * A notice as the old notices endpoint sends it (read by Gson): id, title, text, an optional link,
 * its type ("info" or a warning type), and the routes it concerns with their count.
 */
public class Notice
{
    private int id;
    private String title;
    private String text;
    private String link;
    private String type;
    private int numRoutes;
    private List<NoticeRoute> routes;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }

    public String getType() {
        return type;
    }

    public int getNumRoutes() {
        return numRoutes;
    }

    public List<NoticeRoute> getRoutes() {
        return routes;
    }

    /** Two notices are the same notice when their ids are equal. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Notice && ((Notice) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
