/*
 * Holds the state of one download as public mutable fields: the request (uri, cookies, referer,
 * user agent, etag), progress (byte counts, timing, the worker thread), and theme, level and app
 * fields carried with it. Identity rests on fileName and uri alone, so two records for the same
 * file and address are equal whatever their progress.
 */
package com.ixraren.vas.guessvideo.c;

import java.io.Serializable;

public class DownloadInfo implements Serializable {
    public long id;
    public String title;
    public String uri;
    public String hint;
    public String fileName;
    public String mimeType;
    public int themeId;
    public int levelId;
    public int control;
    public long totalBytes;
    public long currentBytes;
    /**
     * Must be null when the record is serialized, since Thread is not Serializable and this field
     * is not transient.
     */
    public Thread downloadThread;
    public long startTime;
    public long totalTime;
    public String cookies;
    public String referer;
    public String userAgent;
    public String etag;
    public String packageName;
    public String appSid;
    public String appIcon;
    public String appLink;
    public String appFinishReport;
    public String appPackage;
    public String channelType;

    /**
     * Mixes only fileName and uri, matching equals; a null field counts as 0, so with both null
     * the hash is (0+31)*31+0 = 961. Changing either field while the record sits in a hash-based
     * collection leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        int fileNameHash = this.fileName == null ? 0 : this.fileName.hashCode();
        int uriHash = this.uri != null ? this.uri.hashCode() : 0;
        return (fileNameHash + 31) * 31 + uriHash;
    }

    /**
     * Equal only to an object of the exact same class whose fileName and uri both match, with null
     * matching only null; a subclass instance is never equal because getClass is compared.
     */
    @Override
    public boolean equals(Object obj) {
        boolean z = false;
        if (this == obj) {
            z = true;
        } else if (obj != null) {
            if (getClass() != obj.getClass()) {
                z = false;
            } else {
                DownloadInfo other = (DownloadInfo) obj;
                if (this.fileName == null) {
                    if (other.fileName != null) {
                        return false;
                    }
                } else if (!this.fileName.equals(other.fileName)) {
                    return false;
                }
                if (this.uri == null) {
                    if (other.uri != null) {
                        return false;
                    }
                } else if (!this.uri.equals(other.uri)) {
                    return false;
                }
                z = true;
            }
        }
        return z;
    }

    @Override
    public String toString() {
        return "DownloadInfo [mId=" + this.id + ", mTitle=" + this.title + ", mUri=" + this.uri + ", mHint=" + this.hint + ", mFileName=" + this.fileName + ", mMimeType=" + this.mimeType + ", mThemeId=" + this.themeId + ", mLevelId=" + this.levelId + ", mControl=" + this.control + ", mTotalBytes=" + this.totalBytes + ", mCurrentBytes=" + this.currentBytes + ", downloadThread=" + this.downloadThread + ", mTotalTime=" + this.totalTime + ", mCookies=" + this.cookies + ", mReferer=" + this.referer + ", mUserAgent=" + this.userAgent + ", mEtag=" + this.etag + ", mPackage=" + this.packageName + ", appSid=" + this.appSid + ", appIcon=" + this.appIcon + ", appLink=" + this.appLink + ", appFinishReport=" + this.appFinishReport + ", appPackage=" + this.appPackage + ", channelType=" + this.channelType + "]";
    }
}
