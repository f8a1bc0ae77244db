package com.dalvafen.modulelist.pojo.list;

/**
 * Ads of a placement.
 */
public class ADInfo {

    /** One ad: its picture, where a tap leads, its type and when it was shown (ms). */
    public static class DataBean {
        private String ADImageUrl;
        private String ADSkipUrl;
        private int advType;
        private long exDur;

        public String getADImageUrl() {
            return ADImageUrl;
        }

        public void setADImageUrl(String url) {
            ADImageUrl = url;
        }

        public String getADSkipUrl() {
            return ADSkipUrl;
        }

        public void setADSkipUrl(String url) {
            ADSkipUrl = url;
        }

        public int getAdvType() {
            return advType;
        }

        public void setAdvType(int advType) {
            this.advType = advType;
        }

        public long getExDur() {
            return exDur;
        }

        public void setExDur(long exDur) {
            this.exDur = exDur;
        }
    }
}
