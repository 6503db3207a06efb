/*
 * Builds the app's visual theme in one composable. It picks a color palette and a set of drawable
 * resource IDs for dark or light mode, and it builds fixed text styles and font sizes. It then
 * hands all four to the composable tree through composition locals. Data flows one way: the
 * darkTheme flag feeds local vals, those fill the OasisTypography, OasisImages and OasisFontSize
 * holders, and all four values are provided together just before content runs.
 */
package com.dormemex.themes

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dormemex.R

/**
 * darkTheme defaults to the system setting read during composition, so a caller can force either
 * mode by passing it. Content runs only inside the provider at the end, so it sees the values
 * chosen here.
 */
@Composable
fun MainTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // Only the palette and the drawable IDs below change with darkTheme. Typography and font sizes
    // are the same in both modes.
    val palette =
            if (darkTheme) {
                baseDarkPalette
            } else {
                baseLightPalette
            }

    // One family holds three weight-tagged files, so a TextStyle picks its file through
    // fontWeight: Bold selects the bold file, Light the light file and Thin the thin file.
    val fontFamily =
        FontFamily(
            Font(R.font.sf_pro_display_light, FontWeight.Light),
            Font(R.font.sf_pro_display_bold, FontWeight.Bold),
            Font(R.font.sf_pro_display_thin, FontWeight.Thin)
        )

    // Each of these three families wraps a single file registered with Font's default Normal
    // weight. The matching styles below set no fontWeight and so use that file as it is.
    val fontFamilySemibold = FontFamily(Font(R.font.sf_pro_display_semibold))

    val fontFamilyMedium = FontFamily(Font(R.font.sf_pro_display_medium))

    val fontFamilyRegular = FontFamily(Font(R.font.sf_pro_display_regular))

    // heading, body and thin share one family and differ only by weight. semibold, medium and
    // regular each get their own single-file family instead.
    val typography =
        OasisTypography(
            heading =
                TextStyle(
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily,
                ),
            body =
                TextStyle(
                    fontWeight = FontWeight.Light,
                    fontFamily = fontFamily,
                ),
            thin =
                TextStyle(
                    fontWeight = FontWeight.Thin,
                    fontFamily = fontFamily,
                ),
            semibold =
                TextStyle(
                    fontFamily=fontFamilySemibold,
                ),
            medium =
                TextStyle(
                    fontFamily=fontFamilyMedium,
                ),
            regular =
                TextStyle(
                    fontFamily=fontFamilyRegular,
                ),
        )

    // Each of these vals follows the same pattern: the _dark resource in dark mode, the plain one
    // otherwise. A new mode-dependent icon needs both resources plus a matching field in
    // OasisImages.
    val companyLogo =
        if (darkTheme) {
            R.drawable.ic_company_logo_dark
        } else {
            R.drawable.ic_company_logo
        }
    val appLogo = if (darkTheme) R.drawable.ic_app_logo_dark else R.drawable.ic_app_logo
    val mainBackground =
        if (darkTheme) R.drawable.ic_main_background_dark else R.drawable.ic_main_background
    val about = if (darkTheme) R.drawable.ic_about_dark else R.drawable.ic_about
    val info = if (darkTheme) R.drawable.ic_info_dark else R.drawable.ic_info
    val description =
        if (darkTheme) R.drawable.ic_description_dark else R.drawable.ic_description
    val descriptionOff =
        if (darkTheme) R.drawable.ic_description_off_dark else R.drawable.ic_description_off
    val like = if (darkTheme) R.drawable.ic_like_dark else R.drawable.ic_like
    val pause = if (darkTheme) R.drawable.ic_pause_dark else R.drawable.ic_pause
    val play = if (darkTheme) R.drawable.ic_play_dark else R.drawable.ic_play
    val likeEmpty = if (darkTheme) R.drawable.ic_like_empty_dark else R.drawable.ic_like_empty
    val arrowDown = if (darkTheme) R.drawable.ic_arrow_down_dark else R.drawable.ic_arrow_down
    val playCircle = if (darkTheme) R.drawable.ic_play_circle_dark else R.drawable.ic_play_circle
    val pauseCircle = if (darkTheme) R.drawable.ic_pause_circle_dark else R.drawable.ic_pause_circle
    val prev = if (darkTheme) R.drawable.ic_prev_dark else R.drawable.ic_prev
    val next = if (darkTheme) R.drawable.ic_next_dark else R.drawable.ic_next
    val list = if (darkTheme) R.drawable.ic_list_dark else R.drawable.ic_list
    val eq = if (darkTheme) R.drawable.ic_eq_dark else R.drawable.ic_eq
    val paw = if (darkTheme) R.drawable.ic_paw_dark else R.drawable.ic_paw
    val infinite = if (darkTheme) R.drawable.ic_infinite_dark else R.drawable.ic_infinite
    val cat = if (darkTheme) R.drawable.ic_cat_dark else R.drawable.ic_cat
    val heartbeat = if (darkTheme) R.drawable.ic_heartbeat_dark else R.drawable.ic_heartbeat
    val volume = if (darkTheme) R.drawable.ic_volume_dark else R.drawable.ic_volume
    val arrowLeft = if (darkTheme) R.drawable.ic_arrow_left_dark else R.drawable.ic_arrow_left
    val refresh = if (darkTheme) R.drawable.ic_refresh_dark else R.drawable.ic_refresh
    val eqScale = if (darkTheme) R.drawable.ic_eq_scale_dark else R.drawable.ic_eq_scale
    val eqThumb = if (darkTheme) R.drawable.ic_eq_thumb_dark else R.drawable.ic_eq_thumb
    val airPlay = if (darkTheme) R.drawable.ic_air_play_dark else R.drawable.ic_air_play
    val logoSmall = if (darkTheme) R.drawable.ic_logo_small_dark else R.drawable.ic_logo_small
    val check = if (darkTheme) R.drawable.ic_check_dark else R.drawable.ic_check
    val playerSlider = if (darkTheme) R.drawable.ic_player_slider_dark else R.drawable.ic_player_slider
    val lock = if (darkTheme) R.drawable.ic_lock_dark else R.drawable.ic_lock
    val arrowRight = if (darkTheme) R.drawable.ic_arrow_right_dark else R.drawable.ic_arrow_right
    val unlock = if (darkTheme) R.drawable.ic_unlock_dark else R.drawable.ic_unlock
    val demoPlay = if (darkTheme) R.drawable.ic_demo_play_dark else R.drawable.ic_demo_play
    val demoPause = if (darkTheme) R.drawable.ic_demo_pause_dark else R.drawable.ic_demo_pause
    val close = if (darkTheme) R.drawable.ic_close_dark else R.drawable.ic_close
    val eqLock = if (darkTheme) R.drawable.ic_eq_lock_dark else R.drawable.ic_eq_lock
    val eqBig = if (darkTheme) R.drawable.ic_eq_big_dark else R.drawable.ic_eq_big

    // Most fields take the mode-dependent vals above. favPlay, favPause, sleepDevice, sleepMask
    // and sleepPerson use one resource for both modes, arrow is fed from arrowDown, and equalizer
    // is fed from eq.
    val image =
        OasisImages(
            companyLogo = companyLogo,
            appLogo = appLogo,
            mainBackground = mainBackground,
            about = about,
            info = info,
            favPlay = R.drawable.ic_fav_play,
            favPause = R.drawable.ic_fav_pause,
            description = description,
            descriptionOff = descriptionOff,
            like = like,
            pause = pause,
            play = play,
            likeEmpty = likeEmpty,
            arrow = arrowDown,
            playCircle = playCircle,
            pauseCircle = pauseCircle,
            prev = prev,
            next = next,
            list = list,
            equalizer = eq,
            paw = paw,
            infinite = infinite,
            cat = cat,
            heartbeat = heartbeat,
            volume = volume,
            arrowLeft = arrowLeft,
            refresh = refresh,
            eqScale = eqScale,
            eqThumb = eqThumb,
            airPlay = airPlay,
            logoSmall = logoSmall,
            sleepDevice = R.drawable.ic_sleep_device,
            sleepMask = R.drawable.ic_sleep_mask,
            sleepPerson = R.drawable.ic_sleep_person,
            check = check,
            playerSlider = playerSlider,
            lock = lock,
            arrowRight = arrowRight,
            unlock = unlock,
            demoPlay = demoPlay,
            demoPause = demoPause,
            close = close,
            eqLock = eqLock,
            eqBig = eqBig,
        )

    // Sizes ascend in the order listed rather than by name suffix. For example, xxxLarge is 18 sp,
    // below large at 24 sp, and xxxxLarge tops the set at 72 sp.
    val fontSize =
        OasisFontSize(
            xSmall = 12.sp,
            small = 14.sp,
            medium = 16.sp,
            xxxLarge = 18.sp,
            large = 24.sp,
            xLarge = 30.sp,
            xxLarge = 32.sp,
            xxxxLarge = 72.sp
        )

    // All four values are provided in one call, so any composable inside content that reads these
    // locals gets a palette, images, typography and sizes that match. Changing darkTheme
    // recomposes with the other palette and drawables.
    CompositionLocalProvider(
        LocalOasisColors provides palette,
        LocalOasisTypography provides typography,
        LocalOasisImage provides image,
        LocalOasisFontSize provides fontSize,
        content = content
    )
}
