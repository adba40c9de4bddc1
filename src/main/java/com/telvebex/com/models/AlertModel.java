/*
 * Holds one alert as eleven text fields. createItem builds it from a list of strings whose order
 * must match the constructor: updated, title, link, summary, event, effective, expires, status,
 * urgency, severity, areaDesc.
 */
package com.telvebex.com.models;

import java.util.List;

public class AlertModel {

    public static class NewList {
        public final String updated;
        public final String title;
        public final String link;
        public final String summary;
        public final String event;
        public final String effective;
        public final String expires;
        public final String status;
        public final String urgency;
        public final String severity;
        public final String areaDesc;

        public NewList(String updated, String title, String link, String summary, String event, String effective,
                       String expires, String status, String urgency, String severity, String areaDesc) {
            this.updated = updated;
            this.title = title;
            this.link = link;
            this.summary = summary;
            this.event = event;
            this.effective = effective;
            this.expires = expires;
            this.status = status;
            this.urgency = urgency;
            this.severity = severity;
            this.areaDesc = areaDesc;
        }

        @Override
        public String toString() {
            // link is left out of this text, and the trailing blank line separates items when
            // several are joined together.
            return updated + ", " + title + ", " + summary + ", " + event
                    + ", " + effective + ", " + expires + ", " + status + ", " + urgency + ", " + severity
                    + ", " + areaDesc + "\n\n";
        }
    }

    /**
     * The list needs at least eleven entries. A shorter list throws IndexOutOfBoundsException, and
     * any entries after the eleventh are ignored.
     */
    public static NewList createItem(List<String> data) {
        return new NewList(data.get(0), data.get(1), data.get(2), data.get(3), data.get(4), data.get(5), data.get(6), data.get(7),
                data.get(8), data.get(9), data.get(10));
    }
}
