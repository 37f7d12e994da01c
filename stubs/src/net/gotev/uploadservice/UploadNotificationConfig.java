// Stand-in for the upload service library's notification settings, not the library.
package net.gotev.uploadservice;

public class UploadNotificationConfig {

    int icon = android.R.drawable.stat_sys_upload_done;
    boolean autoClear;
    String errorMessage = "Upload failed";

    public UploadNotificationConfig setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    // When set, the result notification clears itself once tapped.
    public UploadNotificationConfig setAutoClear(boolean autoClear) {
        this.autoClear = autoClear;
        return this;
    }

    public UploadNotificationConfig setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }
}
