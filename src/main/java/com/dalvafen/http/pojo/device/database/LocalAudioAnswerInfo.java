package com.dalvafen.http.pojo.device.database;

/**
 * A voice answer that a doorbell can play to a visitor: its names, its audio file, and whether the
 * user recorded it (else it is built in).
 */
public class LocalAudioAnswerInfo {
    private String audioNameCN;
    private String audioNameEN;
    private String fileName;
    private boolean fromRecord;

    public String getAudioNameCN() {
        return audioNameCN;
    }

    public void setAudioNameCN(String audioNameCN) {
        this.audioNameCN = audioNameCN;
    }

    public String getAudioNameEN() {
        return audioNameEN;
    }

    public void setAudioNameEN(String audioNameEN) {
        this.audioNameEN = audioNameEN;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isFromRecord() {
        return fromRecord;
    }

    public void setFromRecord(boolean fromRecord) {
        this.fromRecord = fromRecord;
    }
}
