package com.dalmetra.heyun.entity;

/**
 * Reply of sys/version.
 */
public class VersionEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * version is a bare version code such as "2"; desc "CLOSE" hides the earnings; download is an apk path.
     */
    public static class DataBean {

        private String version;
        private String desc;
        private String download;

        public String getVersion() {
            return version;
        }

        public String getDesc() {
            return desc;
        }

        public String getDownload() {
            return download;
        }
    }
}
