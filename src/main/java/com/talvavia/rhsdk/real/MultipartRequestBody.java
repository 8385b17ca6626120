/*
 * Builds a multipart/form-data body in memory from text and number fields plus file parts,
 * separated by a random boundary. The constructor chooses the boundary once per instance and
 * writes it into the content type, so getContentType() and getBody() use the same one. addParam
 * and addFile fill a map and a list. getBody() writes every field part first, then each file part
 * whose file still exists and whose range normalizes, and ends with the closing boundary.
 */
package com.talvavia.rhsdk.real;

import com.talvavia.rhsdk.real.http.MediaType;
import com.talvavia.rhsdk.real.utils.StringUtils;
import com.talvavia.rhsdk.utils.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MultipartRequestBody extends BaseRequestBody {
    /**
     * 文件参数列表
     */
    private List<FilePart> files;
    /**
     * 普通参数列表
     */
    private Map<String, Object> params;
    private final String NEWLINE = "\r\n";
    /**
     * Each part opens with "--" + boundary + CRLF, and the body ends with "--" + boundary + "--" +
     * CRLF, the closing form multipart requires.
     */
    private final String BOUNDARY_PREFIX = "--";
    private String boundary;

    public MultipartRequestBody() {
        boundary = generateBoundary();
        requestBodyType = MediaType.parse("multipart/form-data;boundary=" + boundary);
        // The params map is a HashMap, so field parts come out in hash order rather than call
        // order, and a repeated key keeps only its last value.
        params = new HashMap<>();
        files = new ArrayList<>();
    }

    private String generateBoundary() {
        final StringBuilder buf = new StringBuilder();
        final String chars[] = {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d",
                "f", "g", "h", "j", "k", "l", "z", "x", "c", "v", "b", "n", "m",
                "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        final Random rand = new Random();
        // The boundary is this 19-character prefix plus 20 characters, each picked from 36 letters
        // and digits, giving 39 characters. A letter is upper-cased when the coin flip gives 0;
        // toUpperCase leaves a digit unchanged.
        buf.append("---androidboundary_");
        for (int i = 0; i < 20; i++) {
            String str = chars[rand.nextInt(36)];
            if (rand.nextInt(2) == 0) {
                str = str.toUpperCase();
            }
            buf.append(str);
        }
        return buf.toString();
    }

    @Override
    public MediaType getContentType() {
        return requestBodyType;
    }


    /**
     * 添加参数
     */
    public MultipartRequestBody addParam(String key, int value) {
        if (StringUtils.isBlank(key)) return this;
        params.put(key, value);
        return this;
    }

    /**
     * 添加上传文件
     */
    public MultipartRequestBody addFile(FilePart filePart) {
        // Null parts and parts whose file does not exist are ignored. A part with the same
        // absolute path as one already added replaces it, and the new part goes to the end of the
        // list.
        if (filePart == null || !filePart.fileExists()) return this;
        for (int i = 0, size = files.size(); i < size; i++) {
            FilePart item = files.get(i);
            if (item.getAbsolutePath().equals(filePart.getAbsolutePath())) {
                // The loop stops right after the removal, because size was cached before the loop;
                // continuing would run past the end of the shortened list.
                files.remove(item);
                break;
            }
        }
        files.add(filePart);
        return this;
    }

    /**
     * 添加参数
     */
    public MultipartRequestBody addParam(String key, long value) {
        if (StringUtils.isBlank(key)) return this;
        params.put(key, value);
        return this;
    }

    /**
     * 添加参数
     */
    public MultipartRequestBody addParam(String key, String value) {
        if (StringUtils.isBlank(key)) return this;
        params.put(key, value);
        return this;
    }


    public String getBoundary() {
        return boundary;
    }

    @Override
    public byte[] getBody() {
        // The body is rebuilt on every call from the current params and files, so each call
        // rereads the file contents from disk.
        Map<String, Object> params = this.getParams();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Iterator<Map.Entry<String, Object>> params_it = params.entrySet().iterator();
            while (params_it.hasNext()) {
                Map.Entry<String, Object> entry = params_it.next();
                out.write((BOUNDARY_PREFIX + boundary + NEWLINE).getBytes(charset));
                String content = "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + NEWLINE + NEWLINE;
                out.write(content.getBytes(charset));
                // Values are turned into text with String.valueOf, so an int 5 is written as "5"
                // and a null String as "null".
                out.write(String.valueOf(entry.getValue()).getBytes(charset));
                out.write(NEWLINE.getBytes(charset));
                LogHelper.e(tag, entry.getKey() + " : " + entry.getValue());
            }
            List<FilePart> files = this.getFiles();
            FilePart file = null;
            for (int index = 0; index < files.size(); index++) {
                file = files.get(index);
                // A file that has disappeared, or a part whose normalizeRange() returns false, is
                // skipped entirely, and no boundary line is written for it.
                if (file.fileExists() && file.normalizeRange()) {
                    out.write((BOUNDARY_PREFIX + boundary + NEWLINE).getBytes(charset));
                    String content = "Content-Disposition: form-data; name=\"" + file.getPartName() +
                            "\";" + "filename=\"" + file.getFileName() + "\"" + NEWLINE;
                    out.write(content.getBytes(charset));
                    out.write(("Content-Type: " + file.getMediaType() + NEWLINE).getBytes(charset));
                    out.write(NEWLINE.getBytes(charset));

                    RandomAccessFile read = new RandomAccessFile(file.getFile().getAbsolutePath(), "r");
                    // Copying starts at getOffset() and continues in 1024-byte chunks until
                    // getLength() bytes are written.
                    read.seek(file.getOffset());
                    byte b[] = new byte[1024];
                    int len;
                    long left = file.getLength();
                    // Each read asks for at most min(1024, left) bytes, so a length of 2500 is
                    // read as 1024, 1024, then 452. If the file ends first, the loop stops early
                    // and the part is shorter than getLength().
                    while (left > 0 && (len = read.read(b, 0, (int) Math.min(b.length, left))) != -1) {
                        out.write(b, 0, len);
                        left -= len;
                    }
                    out.write(NEWLINE.getBytes(charset));
                    read.close();
                }
            }
            out.write((BOUNDARY_PREFIX + boundary + BOUNDARY_PREFIX + NEWLINE).getBytes(charset));

        } catch (Exception e) {
            // Any I/O or encoding failure is printed, and the bytes written so far are returned,
            // so the body may stop partway and lack its closing boundary.
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    public List<FilePart> getFiles() {
        return files;
    }

    public Map<String, Object> getParams() {
        return params;
    }

}
