/*
 * Maps a list position to one of sixteen rounded two-colour gradient backgrounds, so neighbouring
 * items get different fills and the pattern repeats every SIZE positions. getSceneBackground picks
 * a colour pair by position modulo SIZE, builds a fresh GradientDrawable running top-left to
 * bottom-right, and sets its corner radius by converting the dp radius through dp2px. dp2px reads
 * the screen density from the application object returned by TuyaSdk.getApplication, so that must
 * be available before any background is requested.
 */
package com.tuya.smart.xhzj.scene.util

import android.graphics.drawable.GradientDrawable

import com.tuya.smart.sdk.TuyaSdk

/**
 * Holds no mutable state, and each call returns a new drawable, so callers may change one without
 * affecting others.
 */
object SceneBackgroundFactory {
    /**
     * Length of the colour cycle: positions 16 and 0 get the same background, as do 17 and 1.
     */
    const val SIZE = 16

    /**
     * Converts dp to pixels, rounding to the nearest whole pixel for non-negative input: at
     * density 2.75, 8 dp gives 22.0 + 0.5 = 22.5, which truncates to 22.
     */
    private fun dp2px(dpValue: Int): Int {
        // Density is read on every call, so the result follows the display metrics current at that
        // moment.
        val density = TuyaSdk.getApplication().resources.displayMetrics.density
        return (dpValue * density + 0.5f).toInt()
    }

    fun getSceneBackground(position: Int, radius: Int): GradientDrawable {
        // Kotlin's % keeps the sign of the dividend, so a negative position such as -3 yields -3,
        // matches no numbered branch and falls to else; a remainder of 15 also lands in else.
        return when (position % SIZE) {
            0 -> {
                // The two ints are the start and end colours of the gradient, in the order the
                // constructor takes them.
                GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, intArrayOf(
                        -9846789,
                        -14446625
                    )
                ).apply {
                    // The radius argument is in dp and is converted here, so the same value looks
                    // the same size on screens of differing density.
                    cornerRadius = dp2px(radius).toFloat()
                    // Restates the direction already passed to the constructor; no other branch
                    // sets it again.
                    orientation = GradientDrawable.Orientation.TL_BR
                }

            }

            // Branches 1 through 14 follow the same pattern as branch 0, differing only in the
            // colour pair.
            1 -> {
                GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, intArrayOf(
                        -7432193,
                        -9339921
                    )
                ).apply {
                    cornerRadius = dp2px(radius).toFloat()
                }

            }

            2 -> {
                GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, intArrayOf(
                        -14474,
                        -230329
                    )
                ).apply {
                    cornerRadius = dp2px(radius).toFloat()
                }
            }

            3 -> {
                GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, intArrayOf(
                        -476890,
                        -682496
                    )
                ).apply {
                    cornerRadius = dp2px(radius).toFloat()
                }

            }

            4 -> {
                GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, intArrayOf(
                        -30837,
                        -1677718
                    )
                ).apply {
                    cornerRadius = dp2px(radius).toFloat()
                }

            }

            5 -> {
                GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, intArrayOf(
                        -8736513,
                        -12549664
                    )
                ).apply {
                    cornerRadius = dp2px(radius).toFloat()
                }

            }

            6 -> {
                GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, intArrayOf(
                        -749203,
                        -1347767
                    )
                ).apply {
                    cornerRadius = dp2px(radius).toFloat()
                }

            }

            7 -> {
                GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, intArrayOf(
                        -14362462,
                        -15093372
                    )
                ).apply {
                    cornerRadius = dp2px(radius).toFloat()
                }

            }

            8 -> {
                GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, intArrayOf(
                        -8477452,
                        -10390303
                    )
                ).apply {
                    cornerRadius = dp2px(radius).toFloat()
                }

            }

            9 -> {
                GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, intArrayOf(
                        -1008711,
                        -2793856
                    )
                ).apply {
                    cornerRadius = dp2px(radius).toFloat()
                }

            }

            10 -> {
                GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, intArrayOf(
                        -8151041,
                        -11110422
                    )
                ).apply {
                    cornerRadius = dp2px(radius).toFloat()
                }

            }

            11 -> {
                GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, intArrayOf(
                        -2654486,
                        -5021959
                    )
                ).apply {
                    cornerRadius = dp2px(radius).toFloat()
                }

            }

            12 -> {
                GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, intArrayOf(
                        -4868683,
                        -6908266
                    )
                ).apply {
                    cornerRadius = dp2px(radius).toFloat()
                }

            }

            13 -> {
                GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, intArrayOf(
                        -934262,
                        -2127278
                    )
                ).apply {
                    cornerRadius = dp2px(radius).toFloat()
                }

            }
            14 -> {
                GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, intArrayOf(
                        -1259433,
                        -2056920
                    )
                ).apply {
                    cornerRadius = dp2px(radius).toFloat()
                }

            }
            else -> {
                // Reached for a remainder of 15 and for every negative remainder, so any Int
                // position still yields a drawable.
                GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, intArrayOf(
                        -6630284,
                        -10445758
                    )
                ).apply {
                    // Uses the same dp conversion as the other branches; a radius of 0 gives
                    // square corners.
                    cornerRadius = dp2px(radius).toFloat()
                }

            }
        }
    }
}
