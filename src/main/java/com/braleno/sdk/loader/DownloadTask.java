/*
 * Downloads the whole body of a URL into memory in 4 KB chunks and hands the bytes to the
 * subclass's parse. The parsed value, or any error thrown on the way, is wrapped in a Result for
 * NetworkTask to deliver.
 */
package com.braleno.sdk.loader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public abstract class DownloadTask<T> extends NetworkTask<T> {

    public DownloadTask(Class<T> type) {
        super(type);
    }


    protected final Result<T> download(String... params) {
        InputStream in = null;
        ByteArrayOutputStream out = null;

        try {
            if (params != null && params.length >= 1) {
                String url = params[0];
                in = (InputStream) new URL(url).openConnection().getContent();
                out = new ByteArrayOutputStream();

                byte[] bytes = new byte[4096];
                int count;
                while ((count = in.read(bytes)) != -1) {
                    // Checked after every chunk so a cancel stops the read early, and AsyncTask
                    // passes the null return to onCancelled instead of a result.
                    if (isCancelled()) {
                        // Cancelled.
                        return null;
                    }
                    out.write(bytes, 0, count);
                }

                if (isCancelled()) {
                    // Cancelled.
                    return null;
                } else {
                    bytes = out.toByteArray();
                    return new Result<T>(parse(bytes));
                }
            } else {
                // A missing URL is thrown so the catch below reports it as an error Result, like
                // any other failure including one from parse.
                throw new Exception("No download url");
            }
        } catch (Throwable t) {
            return new Result<>(t);
        } finally {
            try {
                in.close();
                out.close();
            } catch (Throwable ignored) {
                // ignored
            }
        }
    }

    public abstract T parse(byte[] data);

    @Override
    protected Result<T> doInBackground(String... params) {
        return this.download(params);
    }
}
