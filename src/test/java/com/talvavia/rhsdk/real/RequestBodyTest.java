/*
 * Builds each request body type and checks the content type it declares and the exact bytes it
 * produces. Form pairs are decoded back, JSON is compared byte for byte, and the multipart layout
 * is compared as one string.
 */
package com.talvavia.rhsdk.real;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.talvavia.rhsdk.real.http.MediaType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** The request bodies: the content type each declares and the bytes it gives. */
@RunWith(RobolectricTestRunner.class)
public class RequestBodyTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void formBodyGivesPairsAFormDecoderReadsBack() {
        // The name holds a space, &, =, + and %, all of which must be escaped for the pairs to
        // split and decode back intact.
        FormRequestBody body = new FormRequestBody().putString("name", "勇者 a&b=c+d%").putInt("level", 5);

        assertEquals("application/x-www-form-urlencoded;charset=utf-8", body.getContentType().toString());
        Map<String, String> decoded = new HashMap<>();
        for (String pair : new String(body.getBody(), UTF_8).split("&")) {
            // Limit -1 keeps an empty value, so every pair must still yield exactly two parts.
            String[] kv = pair.split("=", -1);
            assertEquals(pair, 2, kv.length);
            decoded.put(kv[0], URLDecoder.decode(kv[1], UTF_8));
        }
        assertEquals(Map.of("name", "勇者 a&b=c+d%", "level", "5"), decoded);
    }

    @Test
    public void jsonBodyIsTheTextInUtf8() {
        JsonRequestBody body = new JsonRequestBody("{\"name\":\"勇者\"}");

        assertEquals("application/json;charset=utf-8", body.getContentType().toString());
        assertArrayEquals("{\"name\":\"勇者\"}".getBytes(UTF_8), body.getBody());
    }

    @Test
    public void multipartBodyHasTheParamsThenTheFileSliceWithItsTypeThenTheEnd() throws Exception {
        File file = folder.newFile("shot.png");
        Files.write(file.toPath(), "0123456789".getBytes(UTF_8));
        MultipartRequestBody body = new MultipartRequestBody().addParam("uid", "u1")
                .addFile(new FilePart(file, "image", MediaType.parse("image/png"), 2, 5));
        // The body generates its own boundary, so the expected text is built from it.
        String b = body.getBoundary();

        assertEquals("multipart/form-data;boundary=" + b, body.getContentType().toString());
        assertEquals("--" + b + "\r\nContent-Disposition: form-data; name=\"uid\"\r\n\r\nu1\r\n"
                + "--" + b + "\r\nContent-Disposition: form-data; name=\"image\";filename=\"shot.png\"\r\n"
                + "Content-Type: image/png\r\n\r\n23456\r\n"
                + "--" + b + "--\r\n", new String(body.getBody(), UTF_8));
    }
}
