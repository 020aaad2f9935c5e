/*
 * Holds one reply's eleven image parameters, set once through the constructor; there are no
 * setters, so they never change. Only brightness, contrast, flip, mode, ircut and led have
 * getters, while resolution, hue, saturation and both frame rates can be seen only through
 * toString.
 */
package com.rt.other.bean;

/**
 * The camera's image parameters as one call_back_type_param_camera reply gives them: stream
 * resolution, brightness, contrast, hue, saturation, flip/mirror, the frame rates of the sub and
 * main streams, the power-line frequency mode, and the IR-cut and LED states.
 */
public class CameraParamsBean {

    private int resolution;
    private int brightness;
    private int contrast;
    private int hue;
    private int saturation;
    private int flip;
    private int subFram;
    private int mainFram;
    private int mode;
    private int ircut;
    private int led;

    /**
     * All eleven arguments are ints in a fixed order, so swapped arguments still compile; callers
     * must pass them in the order of the fields.
     */
    public CameraParamsBean(int resolution, int brightness, int contrast, int hue, int saturation, int flip, int subFram, int mainFram, int mode, int ircut, int led) {
        this.resolution = resolution;
        this.brightness = brightness;
        this.contrast = contrast;
        this.hue = hue;
        this.saturation = saturation;
        this.flip = flip;
        this.subFram = subFram;
        this.mainFram = mainFram;
        this.mode = mode;
        this.ircut = ircut;
        this.led = led;
    }

    /**
     * Lists every field, including those without a getter, so it is the only way to see those
     * values, for example in a log.
     */
    @Override
    public String toString() {
        return "CameraParamsBean{" +
                "resolution=" + resolution +
                ", brightness=" + brightness +
                ", contrast=" + contrast +
                ", hue=" + hue +
                ", saturation=" + saturation +
                ", flip=" + flip +
                ", subFram=" + subFram +
                ", mainFram=" + mainFram +
                ", mode=" + mode +
                ", ircut=" + ircut +
                ", led=" + led +
                '}';
    }

    public int getBrightness() {
        return brightness;
    }

    public int getContrast() {
        return contrast;
    }

    public int getFlip() {
        return flip;
    }

    public int getMode() {
        return mode;
    }

    public int getIrcut() {
        return ircut;
    }

    public int getLed() {
        return led;
    }
}
