/*
 * Part of the stand-in for the app's own HTTP API server (see ApiServer): the pictures the seed data points at
 * (GET /img/<name>) are small one-colour PNGs made on request, a clear colour taken from the name; a picture
 * named as grey (*_grey, *_gray, as a pay method's unchosen icon) is grey.
 */
package apiserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

final class Images {

    private Images() {
    }

    static byte[] placeholder(String name) {
        int rgb = name.matches(".*_gr[ae]y(\\.\\w+)?") ? 0xBDBDBD
                : Color.HSBtoRGB((name.hashCode() & 0xFFFF) / 65536f, 0.65f, 0.85f) & 0xFFFFFF;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
