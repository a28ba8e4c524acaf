package com.pelmenex.x.graphics.debug;

import com.badlogic.gdx.Gdx;

/** Debug output through libGDX's application log. */
public final class Log {
    private Log() {
    }

    /**
     * Logs the values separated by spaces. When the first value is not a String it is the sender:
     * its class name becomes the tag.
     */
    public static void trace(Object... values) {
        String tag = "trace";
        int first = 0;
        // A first value that is not a String is the sender; it becomes the tag and is left out of
        // the message.
        if (values.length > 0 && !(values[0] instanceof String)) {
            tag = values[0].getClass().getSimpleName();
            first = 1;
        }
        StringBuilder message = new StringBuilder();
        for (int i = first; i < values.length; i++) {
            // Spaces go only between values, so the message has none at either end.
            if (i > first) {
                message.append(' ');
            }
            message.append(values[i]);
        }
        Gdx.app.log(tag, message.toString());
    }
}
