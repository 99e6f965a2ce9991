/*
 * Maps audio energy to brightness levels, and brightness to one of ten color rows of five values
 * each. The parseMusicData overloads sum a buffer (unsigned bytes, raw ints, or absolute shorts)
 * and return -1 for a zero sum. Otherwise each scales the sum through getBrightness, through
 * getBrightnessFromAudio, or through a direct formula. getColor indexes colorParams by tens.
 * getColorRandom keeps its chosen row in the shared static fields mPerPosition and mBrightness
 * across calls.
 */
package com.tuya.smart.rnplugin.tyrctmusicmanager;

import java.util.Random;

public class MusicUtils {
    /**
     * In each row the fourth and fifth values are 10 times the row's position counted from 1.
     */
    public static int[] color_1 = {26, 0, 0, 10, 10};
    public static int[] color_2 = {51, 31, 0, 20, 20};
    public static int[] color_3 = {61, 77, 0, 30, 30};
    public static int[] color_4 = {20, 102, 0, 40, 40};
    public static int[] color_5 = {0, 128, 51, 50, 50};
    public static int[] color_6 = {0, 153, 153, 60, 60};
    public static int[] color_7 = {0, 71, 179, 70, 70};
    public static int[] color_8 = {41, 0, 204, 80, 80};
    public static int[] color_9 = {184, 0, 230, 90, 90};
    public static int[] color_10 = {255, 0, 153, 100, 100};
    public static int mPerPosition;
    public static int mBrightness;
    /**
     * Rows are ordered so that getColor(n) picks colorParams[n / 10].
     */
    public static int[][] colorParams = {color_1, color_2, color_3, color_4, color_5, color_6, color_7, color_8, color_9, color_10};

    /**
     * 将能量值分段映射为亮度
     *
     * @param energy 能量值
     * @return 亮度
     */
    public static int getBrightness(int energy) {

        // Each band offsets from its own base. For example, 6000 gives 2, 10000 gives 7, 10001
        // gives 7, and anything below 5000 gives less than 1, such as 0 giving -4.
        if (energy < 0) {
            return 0;
        } else if (energy <= 7000) {
            return 1 + (energy - 5000) / 1000;
        } else if (energy <= 10000) {
            return 3 + (energy - 7000) / 700;
        } else if (energy <= 20000) {
            return 7 + ((energy - 10000) / 300);
        } else if (energy <= 30000) {
            return 40 + (energy - 20000) / 400;
        } else if (energy <= 40000) {
            return 70 + (energy - 30000) / 400;
        } else if (energy <= 48000) {
            // 48000 gives 79 + 10 = 89 while 49000 gives 90 + 1 = 91, because each band restarts
            // at its own base.
            return 79 + (energy - 40000) / 800;
        } else {
            return 90 + (energy - 48000) / 1000;
        }

    }

    /**
     * @param energy 频谱能量总和
     * @return 亮度（0~99）
     */
    public static int getBrightnessFromAudio(int energy) {
        // Each threshold is an exclusive upper bound: 49999 gives 0, 250000 gives 50, and a sum of
        // 1200000 or more gives 99.
        if (energy < 20000) {
            return 0;
        } else if (energy < 50000) {
            return 0;
        } else if (energy < 80000) {
            return 10;
        } else if (energy < 100000) {
            return 20;
        } else if (energy < 140000) {
            return 30;
        } else if (energy < 200000) {
            return 40;
        } else if (energy < 300000) {
            return 50;
        } else if (energy < 500000) {
            return 60;
        } else if (energy < 700000) {
            return 70;
        } else if (energy < 900000) {
            return 80;
        } else if (energy < 1200000) {
            return 90;
        } else {
            return 99;
        }

    }

    /**
     * @param musicData 0~99
     * @return 颜色参数
     */
    public static int[] getColor(int musicData) {
        // Expects 0 to 99: 99 maps to row 9, and 100 or more would index past the ten rows.
        int position = musicData / 10;
        return colorParams[position];
    }

    public static int[] getColorRandom(int brightness) {
        // mBrightness is updated on every call. A jump of 50 or more from it picks a random row.
        if (Math.abs(brightness - mBrightness) < 50) {
            mBrightness = brightness;
            return colorParams[mPerPosition];
        } else {
            mBrightness = brightness;
            mPerPosition = new Random().nextInt(10);
            return colorParams[mPerPosition];
        }
    }

    public static int parseMusicData(byte[] buffer) {
        int E = 0;
        for (int i = 0; i < buffer.length; i++) {
            // Bytes are read unsigned, so a byte of -1 adds 255.
            int e = buffer[i] & 0xff;
            E += e;
        }
        if (E == 0) {
            return -1;
        }
        // The sum is offset before getBrightness: 106000 becomes 6000, which returns 2.
        return getBrightness(E - 100000);
    }

    public static int parseMusicData(int[] buffer) {
        int E = 0;
        for (int i = 0; i < buffer.length; i++) {
            // Values are summed as given, so negative entries lower the total.
            int e = buffer[i];
            E += e;
        }
        if (E == 0) {
            return -1;
        }
        return getBrightnessFromAudio(E);
    }

    public static int parseMusicData(short[] buffer) {
        int E = 0;
        for (int i = 0; i < buffer.length; i++) {
            // Absolute values let negative samples add to the total.
            int e = Math.abs(buffer[i]);
            E += e;
        }
        if (E == 0) {
            return -1;
        }
        // Scaled directly with no brightness table: a sum of 12000 returns 7 and one of 3000
        // returns -2.
        E = (E - 5000) / 1000;
        return E;
    }
}
