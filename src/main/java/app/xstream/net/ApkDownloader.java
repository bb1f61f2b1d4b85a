/*
 * Downloads an APK and hands it to the system installer. The constructor either starts at once or
 * waits for the storage permission, which arrives through handlePermissionResult. start shows the
 * progress dialog unless silent is set, then runs the OkHttp call on its own thread and writes the
 * body to the file. Each buffer posts a percentage to the UI thread. Success opens the installer
 * through finish. An IOException deletes the file and, unless the user cancelled, calls fail,
 * which shows a toast and notifies cancelListener.
 */
package app.xstream.net;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.greendeep.universal.player.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an APK (the app update or a plugin) with a progress dialog and hands it to the system
 * installer. Before Android 10 the file goes to the public Download folder, which needs the storage
 * permission: the host forwards the permission result to handlePermissionResult.
 */
public class ApkDownloader {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private final Activity activity;
    private final String url;
    private final boolean isPlugin;
    private final String fileName;
    private final int requestCode;
    private final DialogCallbacks.DownloadCancelListener cancelListener;
    private final boolean silent;
    private Dialog progressDialog;
    private Call call;
    private volatile boolean cancelled;

    /**
     * @param fileName    the saved file's name; null takes the URL's last path segment
     * @param requestCode the storage permission request's code
     * @param silent      true: no progress dialog
     */
    public ApkDownloader(Activity activity, String url, boolean isPlugin, String fileName, int requestCode,
                         DialogCallbacks.DownloadCancelListener cancelListener, boolean silent) {
        this.activity = activity;
        this.url = url;
        this.isPlugin = isPlugin;
        // A URL whose path ends in /files/update.apk saves the file as update.apk.
        this.fileName = fileName != null ? fileName : Uri.parse(url).getLastPathSegment();
        this.requestCode = requestCode;
        this.cancelListener = cancelListener;
        this.silent = silent;
        // Below Android 10 the public Download folder needs the write permission. When it is
        // missing, nothing starts until the host forwards the permission result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        } else {
            start();
        }
    }

    /** The storage permission's answer: granted starts the download, refused cancels it. */
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results of other permission requests from the same activity also arrive here; only this
        // downloader's code is answered.
        if (requestCode != this.requestCode) {
            return;
        }
        // An empty grantResults, which means the request was interrupted, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            start();
        } else {
            cancelListener.onCancel();
        }
    }

    private File targetDir() {
        // From Android 10 the app's own external Download folder is used, which needs no
        // permission.
        File dir = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                : activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // If no external folder is returned, the app's internal files folder is used instead.
        if (dir == null) {
            dir = new File(activity.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        dir.mkdirs();
        return dir;
    }

    private void start() {
        if (!silent) {
            String title = activity.getString(isPlugin ? R.string.download_plugin_title : R.string.download_update_title);
            progressDialog = ParentalControlDialog.showDownloadProgress(activity, title, () -> {
                // cancelled is set before the call is cancelled. The IOException that the
                // cancelled call then throws on the worker thread is therefore not reported as a
                // failure.
                cancelled = true;
                if (call != null) {
                    call.cancel();
                }
                cancelListener.onCancel();
            });
        }
        File file = new File(targetDir(), fileName);
        // call is assigned on the main thread, where the cancel button also runs. A cancel pressed
        // before this line finds it null and cancels nothing.
        call = new OkHttpClient().newCall(new Request.Builder().url(url).build());
        new Thread(() -> {
            try {
                download(file);
                activity.runOnUiThread(() -> finish(file));
            } catch (IOException e) {
                // The partial file is removed both on failure and on cancellation.
                file.delete();
                if (!cancelled) {
                    activity.runOnUiThread(this::fail);
                }
            }
        }, "ApkDownloader").start();
    }

    private void download(File file) throws IOException {
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // contentLength is -1 when the server sends no length; in that case no progress is
            // shown.
            long total = body.contentLength();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // The count is multiplied before dividing, in long arithmetic. For
                        // example, 4,096,000 of 8,192,000 bytes gives 50.
                        int percent = (int) (done * 100 / total);
                        // One UI update is posted for each buffer read, which holds up to 8192
                        // bytes.
                        activity.runOnUiThread(() -> showProgress(percent));
                    }
                }
            }
        }
    }

    private void showProgress(int percent) {
        if (progressDialog != null) {
            ((ProgressBar) progressDialog.findViewById(R.id.progress_download)).setProgress(percent);
            ((TextView) progressDialog.findViewById(R.id.tv_download_percent)).setText(percent + "%");
        }
    }

    private void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void fail() {
        dismiss();
        Toast.makeText(activity, activity.getString(R.string.download_failed), Toast.LENGTH_LONG).show();
        cancelListener.onCancel();
    }

    /** Hands the downloaded file to the system installer. */
    private void finish(File file) {
        dismiss();
        // A download that completes just as Cancel is pressed still closes the dialog, but it does
        // not open the installer.
        if (cancelled) {
            return;
        }
        // From Android 7 on, a file URI cannot be handed to another app, so the file goes through
        // the app's FileProvider. The read-permission flag lets the installer open it.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, APK_TYPE);
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(install);
    }
}
