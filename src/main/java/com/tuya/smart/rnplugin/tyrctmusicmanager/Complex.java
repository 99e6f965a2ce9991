/*
 * Holds a complex number as two public doubles and combines it with another by multiplication,
 * addition or subtraction, each returning a new instance so neither operand changes.
 */
package com.tuya.smart.rnplugin.tyrctmusicmanager;

/**
 * A complex number of the recorder's FFT.
 */
public class Complex {
    public double real;
    public double image;

    public Complex() {
    }

    public Complex(double real) {
        this.real = real;
    }

    public Complex(double real, double image) {
        this.real = real;
        this.image = image;
    }

    /** this * c */
    public Complex cc(Complex c) {
        // Expands (a+bi)(c+di): for example, (1+2i)(3+4i) gives a real part of 3-8=-5 and an
        // imaginary part of 4+6=10.
        return new Complex(real * c.real - image * c.image, real * c.image + image * c.real);
    }

    /** this + c */
    public Complex sum(Complex c) {
        return new Complex(real + c.real, image + c.image);
    }

    /** this - c */
    public Complex cut(Complex c) {
        return new Complex(real - c.real, image - c.image);
    }

    /** The magnitude, rounded. */
    public int getIntValue() {
        // For example, (3,4) gives sqrt(25)=5.
        return (int) Math.round(Math.sqrt(real * real + image * image));
    }
}
