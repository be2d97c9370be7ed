/*
 * Serves a 2 by 3 PNG from a JDK HttpServer on a free loopback port and checks that
 * ImageLoader.ImageViewThread fetches it, puts a bitmap of that size into the ImageView and then
 * runs its callback. The server is stopped in finally, so a failed assertion does not leave it
 * bound.
 */
package com.braleno.sdk.loader;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.braleno.sdk.TestSdk;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void imageViewThreadPutsServedImageIntoView() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Width and height differ, so the assertions would catch a swapped axis.
        ImageIO.write(new BufferedImage(2, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/icon.png", exchange -> {
            // The content length is the exact byte count of the encoded PNG.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            boolean[] called = new boolean[1];
            new ImageLoader.ImageViewThread("http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png",
                    view, () -> called[0] = true).start();
            // waitFor idles the main looper between checks, so work the thread posts there can run
            // before the drawable is read.
            TestSdk.waitFor(() -> called[0]);
            assertEquals(2, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
            assertEquals(3, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
        } finally {
            server.stop(0);
        }
    }
}
