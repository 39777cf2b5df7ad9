/*
 * Work runs in three steps over two threads: onPreExecute shows the dialog on the main thread,
 * doInBackground streams urls[0] into the file, and onPostExecute dismisses the dialog and reports
 * the path or a failure by toast. A null File is the only failure signal passed between the
 * background step and the main thread.
 */
package com.sydevan.app.models;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the url given to execute into the ePayDocuments folder of external storage under the
 * file name given, with the dialog shown meanwhile, then tells the user where it went.
 */
public class DownloadPdfFromServer extends AsyncTask<String, Void, File> {

    private String fileName;
    private ProgressDialog progressDialog;
    private Context context;

    public DownloadPdfFromServer(String fileName, ProgressDialog progressDialog, Context context) {
        this.fileName = fileName;
        this.progressDialog = progressDialog;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected File doInBackground(String... urls) {
        File folder = new File(Environment.getExternalStorageDirectory(), "ePayDocuments");
        // The result is ignored, as it is also false when the folder already exists; if the folder
        // cannot be made, opening the file throws and the task reports failure.
        folder.mkdirs();
        // A file already present with this name is overwritten, since FileOutputStream truncates
        // it.
        File file = new File(folder, fileName);
        try {
            // Only the first url passed to execute is used; any others are ignored.
            InputStream in = new URL(urls[0]).openStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        progressDialog.dismiss();
        // file is non-null only when the whole stream was copied without an IOException.
        if (file != null) {
            Toast.makeText(context, "Downloaded to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
        }
    }
}
