/*
 * Downloads one URL with a GET and parses the body into a T, on a new thread each time
 * executeAsync is called. The outcome is wrapped in a Runnable and posted to the main looper.
 * cancel only stops that delivery, not the download or the parse.
 */
package com.bradanor.velocityweather.Core.Requests;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * A GET request for a text product that is turned into a T. executeAsync reads the answer off the
 * main thread and hands the result, or the failure, to its handler on the main thread.
 */
public class TextProductRequest<T> {
    /**
     * Turns the answer's text into the product; throws when the text is not that product.
     */
    public interface Parser<T> {
        T parse(String text) throws Exception;
    }

    private final String url;
    private final Parser<T> parser;
    /**
     * Volatile because cancel may be called on any thread while the main thread reads the flag
     * before delivering.
     */
    private volatile boolean cancelled = false;

    public TextProductRequest(String url, Parser<T> parser) {
        this.url = url;
        this.parser = parser;
    }

    /**
     * After cancel the handler gets nothing.
     */
    public void cancel() {
        cancelled = true;
    }

    public void executeAsync(final TextProductRequestHandler<T> handler) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Runnable outcome;
            try {
                // Download failures, error statuses and parse failures alike end in onFailure,
                // since any Exception is caught.
                final T result = parser.parse(download());
                outcome = () -> handler.onSuccess(result);
            } catch (final Exception e) {
                outcome = () -> handler.onFailure(e);
            }
            // outcome is assigned in two branches, so it is not effectively final; this copy is
            // what the posted lambda may capture.
            final Runnable deliver = outcome;
            mainHandler.post(() -> {
                // Checked on the main thread at delivery time, so a cancel made before the posted
                // task runs still suppresses the callback.
                if (!cancelled) {
                    deliver.run();
                }
            });
        }).start();
    }

    private String download() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
                // The \A delimiter makes the whole body one token. An empty body has no token, so
                // next throws and the request fails.
                return scanner.useDelimiter("\\A").next();
            }
        } finally {
            // Runs on success, on an error status and on a read failure alike.
            connection.disconnect();
        }
    }
}
