/*
 * Holds the drawable resource ids that make up one visual theme, so code can ask for a logo,
 * background or icon by its role instead of by a fixed resource. Each value is a plain Int, and
 * the DrawableRes annotation lets lint flag ids that are not drawables.
 */
package com.dormemex.themes

import androidx.annotation.DrawableRes

/**
 * Every parameter is required and has no default, so building a theme means supplying all of these
 * ids. As a data class, two instances holding the same ids compare equal, and copy can swap out
 * single icons.
 */
data class OasisImages(
    @DrawableRes val companyLogo: Int,
    @DrawableRes val appLogo: Int,
    @DrawableRes val mainBackground: Int,
    //    Navigation icons
    @DrawableRes val about: Int,
    @DrawableRes val info: Int,
    @DrawableRes val favPlay : Int,
    @DrawableRes val favPause : Int,
    @DrawableRes val description: Int,
    @DrawableRes val descriptionOff: Int,
    //    Common icons
    @DrawableRes val like: Int,
    @DrawableRes val pause: Int,
    @DrawableRes val play: Int,
    @DrawableRes val likeEmpty: Int,
    @DrawableRes val arrow: Int,
    @DrawableRes val prev: Int,
    @DrawableRes val next: Int,
    @DrawableRes val playCircle: Int,
    @DrawableRes val pauseCircle: Int,
    @DrawableRes val list: Int,
    @DrawableRes val equalizer: Int,
//    About
    @DrawableRes val paw: Int,
    @DrawableRes val infinite: Int,
//    Start screen
    @DrawableRes val cat: Int,
//    Heartbeat screen
    @DrawableRes val heartbeat: Int,
    @DrawableRes val volume: Int,
    @DrawableRes val arrowLeft: Int,
    @DrawableRes val refresh: Int,
    //    Equalizer screen
    @DrawableRes val eqScale: Int,
    @DrawableRes val eqThumb: Int,
    @DrawableRes val airPlay: Int,
    @DrawableRes val logoSmall: Int,
    @DrawableRes val sleepDevice: Int,
//    Projection
    @DrawableRes val sleepMask: Int,
    @DrawableRes val sleepPerson: Int,
//    2 screen
    @DrawableRes val check: Int,
    @DrawableRes val playerSlider: Int,
    @DrawableRes val lock: Int,
    @DrawableRes val arrowRight: Int,
    @DrawableRes val unlock: Int,
    @DrawableRes val demoPlay: Int,
    @DrawableRes val demoPause: Int,
//    1 screen
    @DrawableRes val close: Int,
    @DrawableRes val eqLock: Int,
    @DrawableRes val eqBig: Int,

)
