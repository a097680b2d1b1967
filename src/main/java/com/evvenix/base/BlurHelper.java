/*
 * Blurs a bitmap with repeated box blurs and returns the result as a drawable. BoxBlurFilter
 * copies the pixels into an int array and alternates between two buffers. Each blur call averages
 * along rows and writes its result transposed, so a call followed by one with width and height
 * swapped blurs both directions and restores the original orientation. Seven such rounds
 * approximate a Gaussian blur, and blurFractional then applies any fractional part of the radius
 * in the same transposing way.
 */
package com.evvenix.base;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BlurHelper {

    /**
     * The integer parts set the box width (2 * 10 + 1 = 21 pixels); any fractional part is handled
     * by blurFractional.
     */
    private static float hRadius = 10;
    private static float vRadius = 10;
    private static int iterations = 7;

    public static Drawable BoxBlurFilter(Bitmap bmp) {
        // 得到图像的宽和高
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] inPixels = new int[width * height];
        int[] outPixels = new int[width * height];
        // ARGB_8888 keeps the alpha channel, which is blurred exactly like the colour channels.
        Bitmap blurredBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); // 新建一张位图

        bmp.getPixels(inPixels, 0, width, 0, 0, width, height);// 得到图像的像素数组
        // After each round the result is back in inPixels, because the second call writes into it.
        for (int i = 0; i < iterations; i++) {
            blur(inPixels, outPixels, width, height, hRadius);
            blur(outPixels, inPixels, height, width, vRadius);
        }
        // With the current whole-number radii the fractional part is 0, so these two passes only
        // transpose twice and leave the pixels unchanged.
        blurFractional(inPixels, outPixels, width, height, hRadius);
        blurFractional(outPixels, inPixels, height, width, vRadius);

        blurredBitmap.setPixels(inPixels, 0, width, 0, 0, width, height);// 将数组填入位图

        return new BitmapDrawable(blurredBitmap);
    }

    public static void blur(int[] in, int[] out, int width, int height,
            float radius) {
        int widthMinus1 = width - 1;
        // Lookup table for averaging. A channel sum can reach 255 * tableSize, and div[sum] = sum
        // / tableSize; for radius 10 the table has 256 * 21 = 5376 entries, and div[2100] = 100.
        int tableSize = 2 * (int) radius + 1;
        int div[] = new int[256 * tableSize];

        for (int i = 0; i < 256 * tableSize; i++) {
            div[i] = i / tableSize;
        }

        int inIndex = 0;

        for (int y = 0; y < height; y++) {
            // Output is written column-wise (index y, then + height for each x), which transposes
            // the image.
            int outIndex = y;
            int ta = 0, tr = 0, tg = 0, tb = 0;

            // Primes the window for x = 0. Positions outside the row are clamped to its end
            // pixels, so with radius 10 the first pixel is counted 11 times.
            for (int i = -(int) radius; i <= radius; i++) {
                int rgb = in[inIndex + clamp(i, 0, width - 1)];
                ta += (rgb >> 24) & 0xff;
                tr += (rgb >> 16) & 0xff;
                tg += (rgb >> 8) & 0xff;
                tb += rgb & 0xff;
            }

            for (int x = 0; x < width; x++) {
                out[outIndex] = (div[ta] << 24) | (div[tr] << 16)
                        | (div[tg] << 8) | div[tb];

                // Slides the window one step: it adds the pixel entering at x + radius + 1 and
                // drops the one leaving at x - radius, both clamped to the row. Each output
                // therefore costs constant time whatever the radius.
                int i1 = x + (int) radius + 1;
                if (i1 > widthMinus1)
                    i1 = widthMinus1;
                int i2 = x - (int) radius;
                if (i2 < 0)
                    i2 = 0;
                int rgb1 = in[inIndex + i1];
                int rgb2 = in[inIndex + i2];

                ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
                // Masking before the shift keeps the difference signed, so the running sum can
                // fall as well as rise.
                tr += ((rgb1 & 0xff0000) - (rgb2 & 0xff0000)) >> 16;
                tg += ((rgb1 & 0xff00) - (rgb2 & 0xff00)) >> 8;
                tb += (rgb1 & 0xff) - (rgb2 & 0xff);
                outIndex += height;
            }
            inIndex += width;
        }
    }

    public static void blurFractional(int[] in, int[] out, int width,
            int height, float radius) {
        // Keeps only the fractional part of the radius. 10.0 gives 0 and f = 1 (a plain copy),
        // while 10.5 would give 0.5 and f = 0.5, weighting each neighbour by half.
        radius -= (int) radius;
        float f = 1.0f / (1 + 2 * radius);
        int inIndex = 0;

        for (int y = 0; y < height; y++) {
            int outIndex = y;

            // The first and last pixels of each row are copied without blending, because each
            // lacks a neighbour on one side.
            out[outIndex] = in[inIndex];
            outIndex += height;
            for (int x = 1; x < width - 1; x++) {
                int i = inIndex + x;
                int rgb1 = in[i - 1];
                int rgb2 = in[i];
                int rgb3 = in[i + 1];

                int a1 = (rgb1 >> 24) & 0xff;
                int r1 = (rgb1 >> 16) & 0xff;
                int g1 = (rgb1 >> 8) & 0xff;
                int b1 = rgb1 & 0xff;
                int a2 = (rgb2 >> 24) & 0xff;
                int r2 = (rgb2 >> 16) & 0xff;
                int g2 = (rgb2 >> 8) & 0xff;
                int b2 = rgb2 & 0xff;
                int a3 = (rgb3 >> 24) & 0xff;
                int r3 = (rgb3 >> 16) & 0xff;
                int g3 = (rgb3 >> 8) & 0xff;
                int b3 = rgb3 & 0xff;
                a1 = a2 + (int) (radius * (a1 + a3));
                r1 = r2 + (int) (radius * (r1 + r3));
                g1 = g2 + (int) (radius * (g1 + g3));
                b1 = b2 + (int) (radius * (b1 + b3));
                // The compound assignment truncates the float product back to int; for example,
                // 101 * 0.5 gives 50.
                a1 *= f;
                r1 *= f;
                g1 *= f;
                b1 *= f;
                out[outIndex] = (a1 << 24) | (r1 << 16) | (g1 << 8) | b1;
                outIndex += height;
            }
            out[outIndex] = in[inIndex + width - 1];
            inIndex += width;
        }
    }

    /**
     * Returns x limited to the range [a, b]. It expects a <= b.
     */
    public static int clamp(int x, int a, int b) {
        return (x < a) ? a : (x > b) ? b : x;
    }
}
