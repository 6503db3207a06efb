/*
 * Builds the About screen as one ConstraintLayout over a top-to-bottom gradient, with a top bar, a
 * mask section and a sounds section. Each section pairs a clickable coloured Row with a Column
 * that the sibling constraint classes place beside it, and the sounds Row sits below the mask Row.
 * The clicks open fixed pages through the composition's UriHandler. The back button runs
 * DismissAndPop, which writes the shared enabledState, so both top-bar buttons disable together.
 */
package com.dormemex.screens.about

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.QuestionMark
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import com.dormemex.R
import com.dormemex.components.GloIconButton
import com.dormemex.themes.GloTextStyles
import com.dormemex.themes.MainTheme
import com.dormemex.themes.OasisTheme

@Composable
fun AboutScreen(navController: NavHostController) {

    // Both clickable section rows share this source; with indication null no ripple is drawn for
    // either.
    val interactionSource = remember { MutableInteractionSource() }

    // The state object itself is kept, not just its value, because DismissAndPop writes it.
    // remember keeps it across recompositions, so once it is set false it stays false for this
    // composition.
    val enabledState = remember { mutableStateOf(true) }
    // Reading through the delegate makes the top-bar buttons recompose when the flag flips. After
    // the next recomposition, further back taps are ignored and no second pop runs.
    val enabled by enabledState

    // Read once here and handed to every OpenMaskProductPage and OpenBabySoundsPage created below.
    val uriHandler = LocalUriHandler.current

    MainTheme {

        // Fills the whole layout, fading from splashStart at the top to splashEnd at the bottom.
        val backgroundModifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        OasisTheme.colors.splashStart,
                        OasisTheme.colors.splashEnd
                    )
                )
            )

        // The refs come from three createRefs groups. A constraint may name a ref from a later
        // group in the same scope, as the sounds Row does with personDesc.
        ConstraintLayout(
            modifier = backgroundModifier
        ) {

            // Top bar references
            val (
                title, backBtn, helpBtn
            ) = createRefs()


            //region Create Top Bar
            GloIconButton(
                imageVector = Icons.Filled.ArrowBack,
                modifier = Modifier
                    .width(50.dp)
                    .constrainAs(backBtn, ParentStartTopConstraint),
                tint = Color(0xFF030303),
                enabled = enabled,
                onClick = DismissAndPop(navController, enabledState)
            )

            // The title wraps its text and is positioned only by the two anchors below.
            Text(
                text = "About",
                style = GloTextStyles.HeadLg,
                modifier = Modifier.constrainAs(title) {

                    // Anchor vertically to the back btn
                    top.linkTo(backBtn.top)
                    // Linking both top and bottom to the back button centres the title vertically
                    // on the button's height.
                    bottom.linkTo(backBtn.bottom)

                    // The title centres on the parent, not on the gap between the buttons, so it
                    // stays mid-screen whatever the button widths.
                    centerHorizontallyTo(parent)

                }
            )


            // This mirrors the back button at the parent's top end and reads the same enabled
            // flag, so it also disables after back is pressed.
            GloIconButton(
                imageVector = Icons.Filled.QuestionMark,
                modifier = Modifier
                    .width(50.dp)
                    .constrainAs(helpBtn, ParentEndTopConstraint),
                tint = Color(0xFF030303),
                enabled = enabled,
                onClick = { }
            )
            // endregion





            // Section 1: GLO to Sleep Mask

            val (
                maskImage, maskDesc
            ) = createRefs()


            // The Row starts at the parent start and ends at maskDesc's start, while maskDesc
            // starts at this Row's end. This links the two into one horizontal chain below the
            // back button. The clickable modifier is applied last, so a tap anywhere on the Row
            // opens the mask page.
            Row(
                modifier = Modifier
                    .background(Color(0xFF9B5CFF))
                    .constrainAs(maskImage) {

                        // Place below the top bar
                        top.linkTo(backBtn.bottom)

                        start.linkTo(parent.start)
                        end.linkTo(maskDesc.start)

                    }
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = OpenMaskProductPage(uriHandler)
                    )
            ) {

                // The image and the short description sit side by side in the Row's horizontal
                // order.
                Image(
                    painter = painterResource(R.drawable.glotosleep_logo1024),
                    contentDescription = "GLO to Sleep Mask Image"
                )

                // The size is overridden on a copy of HeadLg, so the shared style itself stays
                // unchanged.
                Text(
                    text = stringResource(R.string.about_mask_basic_desc),
                    style = GloTextStyles.HeadLg.copy(
                        fontSize = 24.sp
                    )
                )
            }


            // Its top and bottom link to the mask Row. With wrap-content height, this centres the
            // Column vertically on the Row's span.
            Column(
                modifier = Modifier
                    .background(Color(0xFF03174B))
                    .constrainAs(maskDesc, BesideMaskImage(maskImage))
            ) {

                Text(
                    text = "GLO to Sleep Mask",
                    style = GloTextStyles.HeadLg.copy(
                        fontSize = 25.sp,
                        fontWeight = FontWeight.Bold
                    )
                )

                Text(
                    text = stringResource(R.string.about_mask_basic_desc_secondary),
                    style = GloTextStyles.HeadLg.copy(
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                )

                Text(
                    stringResource(R.string.about_mask_basic_desc_third),
                    style = GloTextStyles.HeadLg.copy(
                        fontSize = 19.sp,
                        fontWeight = FontWeight.Bold
                    )
                )

                // The button triggers the same action as tapping the mask Row. Each recomposition
                // builds a new handler instance.
                Button(
                    onClick = OpenMaskProductPage(uriHandler),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = OasisTheme.colors.primary700
                    )
                ) {
                    Text(
                        "Get Yours Now",
                        style = GloTextStyles.HeadLg.copy(
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }

                // Each Text is its own line in the Column, so this line and the next stack
                // vertically.
                Text(
                    "Plus ",
                    style = GloTextStyles.HeadLg.copy(
                        fontSize = 21.sp,
                        fontWeight = FontWeight.Bold
                    )
                )

                Text(
                    "use MY PROMO CODE ",
                    style = GloTextStyles.HeadLg.copy(
                        fontSize = 21.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
            }


            // Section 2: Adult sleep sounds

            val (
                personImage,
                personDesc
            ) = createRefs()


            // The Row's top links to the mask Row's bottom and its bottom to the parent's bottom.
            // This centres it vertically in the remaining space, horizontally chained with
            // personDesc.
            Row(
                modifier = Modifier
                    .background(Color(0xFFFF892B))
                    .constrainAs(personImage, BelowMaskBesidePersonDesc(maskImage, personDesc))
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = OpenBabySoundsPage(uriHandler)
                    )
            ) {

                Image(
                    painter = painterResource(R.drawable.about_sound_sleep_for_adults1024),
                    contentDescription = "Person sleeping in bed"
                )

                Text(
                    "Adult Sleep Sounds",
                    style = GloTextStyles.HeadLg.copy(
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
            }

            // No background is set, so the screen gradient shows through behind this Column.
            Column(
                modifier = Modifier
                    .constrainAs(personDesc, BesidePersonImage(personImage))
            ) {

                Text("Personalized Fun Sounds Library")

                Text("Sleep sounds for toddlers, come and lay down")
                Text("Sleep sounds for tweens, come and lay down")
                Text("Sleep more soundly with us")

                // The button calls the same handler type as the person Row, so both open one page.
                Button(
                    onClick = OpenBabySoundsPage(uriHandler),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = OasisTheme.colors.primary700
                    )
                ) {
                    Text("Learn more")
                }

            }
        }
    }
}
