/*
 * Carries four values about a client release, held as three strings and one int, with plain
 * getters and setters and no checks.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class NewClientEntity implements Serializable {
    private String clientVersion;
    private String downloadURL;
    /**
     * forceUpdateFlag is an int, so it reads 0 until set; any meaning of its values is decided by
     * callers, not here.
     */
    private int forceUpdateFlag;
    private String updateContent;

    public String getClientVersion() {
        return clientVersion;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public int getForceUpdateFlag() {
        return forceUpdateFlag;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public void setForceUpdateFlag(int forceUpdateFlag) {
        this.forceUpdateFlag = forceUpdateFlag;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }
}
