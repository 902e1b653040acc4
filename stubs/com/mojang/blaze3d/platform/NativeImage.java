// Stand-in for Minecraft's NativeImage (stubs/): not the game's code; written from what brimetec calls.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

/** An image decoded into ARGB pixels; upload sends nothing (no GPU here). */
public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    private NativeImage(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    /** read: decodes a PNG (or any image javax.imageio reads) */
    public static NativeImage m_85058_(InputStream in) throws IOException {
        BufferedImage img = ImageIO.read(in);
        if (img == null) {
            throw new IOException("Not an image");
        }
        int w = img.getWidth();
        int h = img.getHeight();
        return new NativeImage(w, h, img.getRGB(0, 0, w, h, null, 0, w));
    }

    /** getWidth */
    public int m_84982_() {
        return width;
    }

    /** getHeight */
    public int m_85084_() {
        return height;
    }

    /** upload(level, x, y, autoClose): closes the image when asked */
    public void m_85040_(int level, int x, int y, boolean autoClose) {
        if (pixels == null) {
            throw new IllegalStateException("Image is not allocated.");
        }
        if (autoClose) {
            close();
        }
    }

    @Override
    public void close() {
        pixels = null;
    }
}
