// Stand-in for the upload service library's notification settings, not the library.
package dontopen;

public class UploadNotification {

    int icon = android.R.drawable.stat_sys_upload_done;
    boolean autoClear;
    String errorMessage = "Upload failed";

    public UploadNotification setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    // When set, the result notification clears itself once tapped.
    public UploadNotification setAutoClear(boolean autoClear) {
        this.autoClear = autoClear;
        return this;
    }

    public UploadNotification setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }
}
