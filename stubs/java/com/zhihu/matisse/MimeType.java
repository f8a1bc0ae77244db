/*
 * Stand-in for Matisse's MimeType (the library is not served here): the image types to offer.
 */
package com.zhihu.matisse;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png");

    final String mMimeType;

    MimeType(String mimeType) {
        mMimeType = mimeType;
    }
}
