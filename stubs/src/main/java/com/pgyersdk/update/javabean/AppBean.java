// Stand-in for the Pgyer SDK's update description (com.pgyersdk.update.javabean.AppBean).
package com.pgyersdk.update.javabean;

public class AppBean {

    private String versionName;
    private String releaseNote;
    private String downloadURL;

    public AppBean(String versionName, String releaseNote, String downloadURL) {
        this.versionName = versionName;
        this.releaseNote = releaseNote;
        this.downloadURL = downloadURL;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}
