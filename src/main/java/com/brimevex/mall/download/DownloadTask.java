/*
 * Immutable description of one download, built through the nested Builder, whose setters chain and
 * whose build takes the three values as they are without checks. getFile joins directory and
 * fileName into a new File on each call, and DownloadJob writes to that path after creating the
 * directory.
 */
package com.brimevex.mall.download;

import java.io.File;

/**
 * What to download (url) and where to put it (directory and file name).
 */
public class DownloadTask {

    private final String url;
    private final File directory;
    private final String fileName;

    private DownloadTask(Builder builder) {
        this.url = builder.url;
        this.directory = builder.directory;
        this.fileName = builder.fileName;
    }

    public String getUrl() {
        return url;
    }

    public File getDirectory() {
        return directory;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * With a null directory the name alone is used, resolved against the working directory.
     */
    public File getFile() {
        return new File(directory, fileName);
    }

    public static class Builder {
        private String url;
        private File directory;
        private String fileName;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setDirectory(File directory) {
            this.directory = directory;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(this);
        }
    }
}
