package com.bravora.modulemain.x350.bean;

/**
 * A device's recording mode: whether motion records a clip and/or takes pictures, the clip length in
 * seconds and the number of pictures. A length or number of 0 means the device has no such option.
 */
public class X35RecordingMode {
    public boolean enableRecordVideo;
    public boolean enableRecordPic;
    public int recordDuration;
    public int recordPicNum;

    public boolean supportRecordDuration() {
        return recordDuration > 0;
    }

    public boolean supportRecordPicNum() {
        return recordPicNum > 0;
    }
}
