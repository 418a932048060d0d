package com.zenvilor.animationeffectsvideomaker.helpers;

import android.app.Activity;
import android.graphics.Bitmap;

public class ImageBlurUtil {

    /**
     * Blurs the bitmap with three passes of a box blur of the given radius across and down, which
     * come close to a Gaussian blur. With canReuse, a mutable bitmap is blurred in place; otherwise
     * a mutable copy is blurred and returned.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuse, Activity activity) {
        Bitmap bitmap = canReuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] across = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, across, height, width, width, 1, radius);
            boxBlur(across, pixels, width, height, 1, width, radius);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel of each line with its radius neighbours on either side, the edge pixels
     * standing in for those past the ends. A line starts at line * lineStep, and its pixels lie
     * pixelStep apart.
     */
    private static void boxBlur(int[] in, int[] out, int lines, int length, int lineStep, int pixelStep, int radius) {
        int size = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int[] sum = new int[4];
            for (int i = -radius; i <= radius; i++) {
                add(sum, in[start + clamp(i, length) * pixelStep], 1);
            }
            for (int i = 0; i < length; i++) {
                out[start + i * pixelStep] = (sum[0] / size) << 24 | (sum[1] / size) << 16 | (sum[2] / size) << 8 | sum[3] / size;
                add(sum, in[start + clamp(i + radius + 1, length) * pixelStep], 1);
                add(sum, in[start + clamp(i - radius, length) * pixelStep], -1);
            }
        }
    }

    private static void add(int[] sum, int pixel, int sign) {
        sum[0] += sign * (pixel >>> 24);
        sum[1] += sign * (pixel >> 16 & 0xFF);
        sum[2] += sign * (pixel >> 8 & 0xFF);
        sum[3] += sign * (pixel & 0xFF);
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(length - 1, index));
    }
}
