/*
 * Writes a 40 by 20 image into the game directory's brimetec/images folder and checks that chat
 * "mj" opens MJScreen drawing it fitted to the window. It then deletes the image and checks that
 * the bundled placeholder is used instead.
 */
package com.brimetec.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brimetec.client.gui.MJScreen;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import host.Host;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;

/** Chat "mj" on Forge: the server opens MJScreen on the client, with the player's image or the bundled one. */
class MJScreenTest {
    @Test
    void chatMjOpensTheScreenWithTheExternalImageOrThePlaceholder() throws Exception {
        Host host = Host.start();
        File image = new File(host.minecraft.f_91069_, "brimetec/images/mj.png");
        Files.createDirectories(image.getParentFile().toPath());
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB), "png", image);
        try {
            host.take("chat hello");
            assertNull(host.minecraft.f_91080_, "other chat opens nothing");

            assertTrue(host.take("chat mj").contains("screen MJScreen"));
            // Fitted to 75% of the 854-wide window, keeping its 2:1 shape.
            assertTrue(host.take("render").contains("hud blit \"brimetec:dynamic/mj\" at 107,70 size 640x320"));
            assertTrue(host.take("click 关闭").contains("screen closed"));
        } finally {
            // Deleting in finally means the second half runs without the external image even if an
            // assertion above fails.
            Files.delete(image.toPath());
        }
        host.take("chat mj");
        assertTrue(host.minecraft.f_91080_ instanceof MJScreen);
        // A width of 16 shows the texture manager fell back to the placeholder's size rather than
        // the 40 of the deleted image.
        assertEquals(16, MJTextureManager.getTextureWidth(), "the bundled placeholder's own size");
        assertTrue(host.take("render").contains("hud blit \"brimetec:textures/gui/mj.png\""));
    }
}
