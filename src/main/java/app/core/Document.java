package app.core;

import java.util.ArrayList;

/**
 * An InkML trace format: the channels each trace point carries, in order.
 */
public class Document {
    public final ArrayList<Channel> channels = new ArrayList<>();

    /** A channel: its name (X, Y, F, …) and type (decimal, integer or boolean). */
    public static final class Channel {
        public final String name;
        public final String type;

        public Channel(String name, String type) {
            this.name = name;
            this.type = type;
        }
    }
}
