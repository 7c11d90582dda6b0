package com.brinotia.innotechchat.data;

/**
 * Content of a voice message (type 3): file url and name, length in seconds, size in bytes.
 */
public class MsgContentVoice {

    private String url;
    private String filename;
    private int length;
    private long file_length;

    public String getUrl() {
        return url;
    }

    public int getLength() {
        return length;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setFile_length(long file_length) {
        this.file_length = file_length;
    }
}
