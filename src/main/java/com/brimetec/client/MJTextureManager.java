/*
 * Chooses the MJ image and records its pixel size in static fields that other code reads.
 * prepare() looks for mj.png in brimetec/images under the directory held in the Minecraft
 * instance's f_91069_ field. If the file is there, it reads its size, hands a FileTexture for it
 * to the texture manager under DYNAMIC_TEXTURE, and returns that location. Any exception is logged
 * and control falls through to the bundled FALLBACK_TEXTURE, whose size is read from the resource
 * manager. Call prepare() before the getters, which report 256 by 256 until then.
 */
package com.brimetec.client;

import com.brimetec.BrimeTec;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.platform.TextureUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * MJ 图片管理器：从游戏目录 brimetec/images/mj.png 加载外部图片，
 * 不存在或加载失败时回退到内置占位图。
 */
public class MJTextureManager {

    public static final ResourceLocation FALLBACK_TEXTURE = new ResourceLocation("brimetec", "textures/gui/mj.png");
    private static final ResourceLocation DYNAMIC_TEXTURE = new ResourceLocation("brimetec", "dynamic/mj");

    /**
     * Shared by prepare() and the getters. If neither image can be read, these keep whatever they
     * held before, which starts at 256.
     */
    private static int textureWidth = 256;
    private static int textureHeight = 256;

    public static ResourceLocation prepare() {
        Minecraft mc = Minecraft.m_91087_();
        File modDir = new File(new File(mc.f_91069_, "brimetec"), "images");
        File imageFile = new File(modDir, "mj.png");

        if (imageFile.isFile()) {
            try {
                // The whole file is decoded here only to learn its size, and FileTexture decodes
                // it again when the texture loads. If registration below throws after this line,
                // the size taken from the file stays set unless the fallback read replaces it.
                int[] size = readSize(imageFile.toPath());
                if (size != null) {
                    textureWidth = size[0];
                    textureHeight = size[1];
                }
                TextureManager tm = mc.m_91097_();
                tm.m_118495_(DYNAMIC_TEXTURE, new FileTexture(imageFile.toPath()));
                return DYNAMIC_TEXTURE;
            } catch (Exception e) {
                BrimeTec.LOGGER.error("[MJ] 加载外部图片 {} 失败，回退到内置占位图: {}", imageFile, e.toString());
            }
        }

        // 内置占位图：读取其尺寸
        Optional<Resource> resource = mc.m_91098_().m_213713_(FALLBACK_TEXTURE);
        if (resource.isPresent()) {
            try (InputStream in = resource.get().m_215507_()) {
                NativeImage img = NativeImage.m_85058_(in);
                textureWidth = img.m_84982_();
                textureHeight = img.m_85084_();
                img.close();
            } catch (Exception ignored) {}
        }

        return FALLBACK_TEXTURE;
    }

    private static int[] readSize(Path path) throws IOException {
        try (InputStream in = Files.newInputStream(path)) {
            NativeImage img = NativeImage.m_85058_(in);
            int w = img.m_84982_();
            int h = img.m_85084_();
            img.close();
            return new int[]{w, h};
        }
    }

    public static int getTextureWidth() {
        return textureWidth;
    }

    public static int getTextureHeight() {
        return textureHeight;
    }

    public static class FileTexture extends AbstractTexture {
        private final Path path;

        public FileTexture(Path path) {
            this.path = path;
        }

        @Override
        public void m_6704_(ResourceManager manager) throws IOException {
            // The ResourceManager argument is unused. Each call reopens the file at path, so the
            // upload uses whatever the file holds at that moment.
            try (InputStream stream = Files.newInputStream(path)) {
                NativeImage image = NativeImage.m_85058_(stream);
                try {
                    // The texture id must be bound and given storage of the image's size before
                    // the upload, since the upload writes into the bound texture.
                    m_117966_();
                    TextureUtil.m_85287_(m_117963_(), image.m_84982_(), image.m_85084_());
                    image.m_85040_(0, 0, 0, false);
                } finally {
                    image.close();
                }
            }
        }
    }
}
