/*
 * Downloads a URL to a file named after its last path segment, in the "Dp And Status" folder of
 * external storage. The work starts from the constructor. onPreExecute shows a started toast, and
 * doInBackground copies the response body to the file in 1024-byte chunks off the main thread.
 * onPostExecute then shows completed or failed, depending on whether a file came back. Any
 * exception, or a response code other than 200, yields null and so the failed toast.
 */
package welrero.messages.dpstatus.jokes.gif.tools;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import welrero.messages.dpstatus.jokes.gif.R;

/**
 * Downloads a file into "Dp And Status" on external storage as soon as it is created, with a toast
 * when it starts and when it completes or fails.
 */
public class DownloadTask {
    private Context context;
    private String downloadUrl;
    private String downloadFileName;

    /**
     * Example: a URL ending in "/gifs/cat.gif" is saved as cat.gif.
     */
    public DownloadTask(Context context, String downloadUrl) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        // The file keeps the last part of the URL as its name.
        downloadFileName = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
        // Starting the task here means each new DownloadTask downloads exactly once, with no
        // separate start call.
        new DownloadingTask().execute();
    }

    private class DownloadingTask extends AsyncTask<Void, Void, File> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(context, R.string.downloadStarted, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected File doInBackground(Void... arg0) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(downloadUrl).openConnection();
                // Only 200 counts as success; any other code writes no file.
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e("DownloadTask", "Server returned HTTP " + c.getResponseCode());
                    return null;
                }
                File storageDir = new File(Environment.getExternalStorageDirectory(), "Dp And Status");
                // Creates the folder if it is missing; an existing folder is left as it is.
                storageDir.mkdirs();
                File outputFile = new File(storageDir, downloadFileName);
                // A file already there under the same name is overwritten.
                FileOutputStream fos = new FileOutputStream(outputFile);
                InputStream is = c.getInputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.close();
                is.close();
                return outputFile;
            } catch (Exception e) {
                Log.e("DownloadTask", "Download Error Exception " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(File outputFile) {
            Toast.makeText(context, outputFile != null ? R.string.downloadCompleted : R.string.downloadFailed, Toast.LENGTH_SHORT).show();
        }
    }
}
