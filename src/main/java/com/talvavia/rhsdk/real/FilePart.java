/*
 * Holds a file for a multipart upload, together with its part name, media type and a byte range
 * given by offset and length. The five-argument constructor clamps that range to the file's size,
 * and the three-argument form covers the whole file. The setters change fields without clamping
 * again. normalizeRange checks the range against the current file and returns whether it can be
 * used.
 */
package com.talvavia.rhsdk.real;

import com.talvavia.rhsdk.real.http.MediaType;
import com.talvavia.rhsdk.real.http.common.ContentTypeResolver;

import java.io.File;

public class FilePart {
    private String fileName;
    private File file;
    private String partName;
    private MediaType mediaType;
    // 分段上传的偏移量
    private long offset ;
    // 分段上传的字节长度
    private long length;

    public FilePart(File file, String partName, MediaType mediaType) {
        // Covers the whole file: offset 0 and length equal to the file size, or length 0 when the
        // file is null.
        this(file, partName, mediaType, 0, file == null ? 0 : file.length());
    }

    public FilePart(File file, String partName, MediaType mediaType, long offset, long length) {
        this.file = file;
        this.partName = partName;
        // The multipart body writes fileName as the part's filename: the file's own name.
        this.fileName = file == null ? "" : file.getName();
        // With no media type given, the type comes from ContentTypeResolver for the file, and
        // ";charset=utf-8" is appended to it.
        if (mediaType == null) {
            this.mediaType = MediaType.parse(ContentTypeResolver.resolve(file) + ";charset=utf-8");
        } else {
            this.mediaType = mediaType;
        }
        // Clamps the range into the file. For a 100-byte file, offset 120 with length 50 becomes
        // offset 100 with length 0, and offset 30 with length 100 becomes length 70. A negative
        // offset or length becomes 0.
        long fileLength = file == null ? 0 : file.length();
        this.offset = offset;
        if (this.offset < 0) {
            this.offset = 0;
        }
        if (this.offset > fileLength) {
            this.offset = fileLength;
        }
        this.length = length;
        if (this.length < 0) {
            this.length = 0;
        }

        if (this.offset + this.length > fileLength) {
            this.length = fileLength - this.offset;
        }
    }

    /**
     * Stores the value as given, with no clamping, so call normalizeRange after changing the
     * range.
     */
    public void setOffset(long offset ) {
        this.offset = offset;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    /**
     * Returns false when the file is missing or the offset is outside 0 to size-1. Otherwise it
     * raises length to at least 1 and trims it to the end of the file. For a 10-byte file, offset
     * 4 with length 0 becomes length 1, and offset 4 with length 20 becomes length 6. An empty
     * file always returns false, even though the constructor accepts it.
     */
    public boolean normalizeRange() {
        if (!fileExists()) {
            return false;
        }
        if (offset < 0 || offset >= file.length()) {
            return false;
        }
        if (length < 1) {
            length = 1;
        }
        if (offset + length > file.length()) {
            length = file.length() - offset;
        }
        return true;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public boolean fileExists() {
        return file == null ? false : file.exists();
    }

    public String getAbsolutePath() {
        return file == null ? "" : file.getAbsolutePath();
    }

    public File getFile() {
        return file;
    }

    public String getPartName() {
        return partName;
    }

    public long getOffset() {
        return offset;
    }

    public long getLength() {
        return length;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public String getFileName() {
        return fileName;
    }
}
