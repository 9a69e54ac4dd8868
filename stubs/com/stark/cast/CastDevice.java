// Stand-in for the cast receiver, a device on the network (no cast module is served): it keeps what
// the cast screens hand it, in order, and sends the broadcasts CastScreenActivity listens for when it
// connects or disconnects.
package com.stark.cast;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class CastDevice {
    public static final String ACTION_CAST_SUCCESS = "sample.broadcast.castSuccess";
    public static final String ACTION_CAST_DISCONNECT = "sample.broadcast.castDisconnect";

    private static final List<String> sReceived = new ArrayList<>();

    /** The device named name connects: castSuccess "1" with its castName. */
    public static void connect(Context context, String name) {
        context.sendBroadcast(new Intent(ACTION_CAST_SUCCESS).putExtra("castSuccess", "1").putExtra("castName", name));
    }

    /** The device goes away: castDisconnect "2". */
    public static void disconnect(Context context) {
        context.sendBroadcast(new Intent(ACTION_CAST_DISCONNECT).putExtra("castDisconnect", "2"));
    }

    /** Plays the file at path after what it was handed before. */
    public static void play(String path) {
        sReceived.add(path);
    }

    /** Plays the files in the given order. */
    public static void play(List<String> paths) {
        sReceived.addAll(paths);
    }

    /** Every path handed to the device so far, in order. */
    public static List<String> getReceived() {
        return new ArrayList<>(sReceived);
    }
}
