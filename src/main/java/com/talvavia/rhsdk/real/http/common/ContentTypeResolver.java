package com.talvavia.rhsdk.real.http.common;

import java.io.File;
import java.net.URLConnection;

/**
 * Guesses a file's content type from its name, for example "image/png" for a.png.
 */
public final class ContentTypeResolver {

    private ContentTypeResolver() {
    }

    /**
     * A null file or an unknown name gives "application/octet-stream".
     */
    public static String resolve(File file) {
        String type = file == null ? null : URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "application/octet-stream" : type;
    }
}
