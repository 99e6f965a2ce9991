package com.tuya.smart.ipc.panelmore.model;

/**
 * The picture of the camera: brightness, contrast and sharpness, each a value in a range with a step
 * and a unit.
 */
public interface ICameraDisplayAdjustModel {
    boolean isSupportDisplayBright();

    int getDisplayBrightStep();

    int[] getDisplayBrightProgressRange();

    int getDisplayBrightProgress();

    String getDisplayBrightUnit();

    boolean isSupportDisplayContrast();

    int getDisplayContrastStep();

    int[] getDisplayContrastProgressRange();

    int getDisplayContrastProgress();

    String getDisplayContrastUnit();

    boolean isSupportDisplaySharpness();

    int getDisplaySharpnessStep();

    int[] getDisplaySharpnessProgressRange();

    int getDisplaySharpnessProgress();

    String getDisplaySharpnessUnit();

    void setDisplayAdjustBrightProgress(int value);

    void setDisplayAdjustContrastProgress(int value);

    void setDisplayAdjustSharpnessProgress(int value);
}
