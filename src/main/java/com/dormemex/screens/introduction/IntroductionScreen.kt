/*
 * Renders the tinnitus information screen over a vertical gradient, where a ConstraintLayout puts
 * a heading at the top start, a scrolling card between all parent edges and a close icon at the
 * top end. The card holds one paragraph with three bold link spans, each tagged by a string
 * annotation whose item is a website address. A tap reads the annotations covering the tapped
 * character offset and opens the matching address through the platform URI handler. The icon runs
 * CloseInfoAction, which turns off the icon through the remembered isClickable state and pops the
 * navigation stack.
 */
package com.dormemex.screens.introduction

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import com.dormemex.R
import com.dormemex.themes.MainTheme
import com.dormemex.themes.OasisTheme

/**
 * Takes the NavHostController whose back stack the close icon pops.
 */
@Composable
fun InfoScreen(navController: NavHostController) {
    // Remembered so the icon's clickable keeps one interaction source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // Remembered so the card's scroll position survives recomposition.
    val scroll = rememberScrollState()

    // Starts true; once CloseInfoAction sets it false, InfoCard recomposes with the icon's
    // clickable disabled.
    val isClickable = remember { mutableStateOf(true) }

    MainTheme {
        // Fills the screen with a top-to-bottom gradient from splashStart to splashEnd, and sizes
        // the ConstraintLayout that the constraint blocks treat as parent.
        val backgroundModifier = Modifier.fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(
                        OasisTheme.colors.splashStart,
                        OasisTheme.colors.splashEnd,
                    ),
                ),
            )
        ConstraintLayout(modifier = backgroundModifier) {
            // One reference per child; constrainAs binds each to its composable below.
            val (title, card, icon) = createRefs()
            Title(Modifier.constrainAs(title, ConstrainStartTop), R.string.tinnitus_information_title)
            // Arguments are positional in InfoCard's parameter order: interaction source, card
            // modifier, body, icon modifier, scroll state, drawable, enabled flag and close
            // action.
            InfoCard(
                interactionSource,
                Modifier.constrainAs(card, ConstrainStartTopEndBottom),
                { TinnitusInformationBody() },
                Modifier.constrainAs(icon, ConstrainEndTop),
                scroll,
                R.drawable.tinnitus_icon,
                isClickable.value,
                CloseInfoAction(navController, isClickable),
            )
        }
    }
}

@Composable
internal fun TinnitusInformationBody() {
    // Built as one AnnotatedString so the link ranges and the tap offsets use the same character
    // indices.
    val annotatedLinkString: AnnotatedString = buildAnnotatedString {
        // Same colour, size and font as defaultStyle, so only the bold weight sets the links
        // apart.
        val linkStyle = SpanStyle(
            color = OasisTheme.colors.primaryText,
            fontSize = OasisTheme.fontSizes.small,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily(Font(R.font.sf_pro_display_regular)),
        )
        // The trailing space keeps the intro text apart from the first link.
        append(stringResource(R.string.tinnitus_information_body_start) + " ")
        // Each push and pop pair marks the text between them with a tag and a website address; pop
        // closes the range before the next plain text.
        pushStringAnnotation(
            tag = "va_tag",
            annotation = stringResource(R.string.va_audiology_website),
        )
        withStyle(style = linkStyle) { append(stringResource(R.string.tinnitus_information_body_va_audiology)) }
        pop()
        // The bullet is appended before the next push, so it lies outside every annotation and a
        // tap on it opens nothing.
        append("\n• ")
        pushStringAnnotation(
            tag = "ata_tag",
            annotation = stringResource(R.string.american_tinnitus_association_website),
        )
        withStyle(style = linkStyle) { append(stringResource(R.string.tinnitus_information_ata)) }
        pop()
        append("\n• ")
        pushStringAnnotation(
            tag = "bta_tag",
            annotation = stringResource(R.string.british_tinnitus_association_website),
        )
        withStyle(style = linkStyle) { append(stringResource(R.string.tinnitus_information_bta)) }
        pop()
    }

    // Read here because the onClick lambda runs outside composition and cannot read
    // CompositionLocals.
    val uriHandler = LocalUriHandler.current
    // Base style for the whole text: light weight and 21 sp line height, with the link spans
    // switching weight to bold.
    val defaultStyle = TextStyle(
        color = OasisTheme.colors.primaryText,
        fontSize = OasisTheme.fontSizes.small,
        fontWeight = FontWeight.Light,
        fontFamily = FontFamily(Font(R.font.sf_pro_display_regular)),
        lineHeight = 21.sp,
    )

    // The offset is the tapped character index, and a query with start equal to end returns the
    // annotations whose range contains it. With an intro string of 10 characters plus the space,
    // the va_tag range begins at offset 11, so a tap there opens the VA audiology address; the
    // tags never overlap, so at most one lookup matches.
    ClickableText(
        text = annotatedLinkString,
        style = defaultStyle,
        onClick = { offset ->
            // Open the website whose link annotation covers the tapped offset
            annotatedLinkString
                .getStringAnnotations(tag = "va_tag", start = offset, end = offset)
                .firstOrNull()
                ?.let { annotation -> uriHandler.openUri(annotation.item) }

            annotatedLinkString
                .getStringAnnotations(tag = "ata_tag", start = offset, end = offset)
                .firstOrNull()
                ?.let { annotation -> uriHandler.openUri(annotation.item) }

            annotatedLinkString
                .getStringAnnotations(tag = "bta_tag", start = offset, end = offset)
                .firstOrNull()
                ?.let { annotation -> uriHandler.openUri(annotation.item) }
        },
    )
}

/**
 * The screen's heading, at the place its modifier gives.
 */
@Composable
internal fun Title(modifier: Modifier, @StringRes title: Int) {
    // Padding follows the constraint, so the text sits 25 dp in from the start and 70 dp below the
    // top of its constrained place.
    Text(
        text = stringResource(title),
        modifier = modifier.padding(start = 25.dp, top = 70.dp),
        color = OasisTheme.colors.primaryText,
        fontSize = OasisTheme.fontSizes.xLarge,
        style = OasisTheme.typography.medium
    )
}

/**
 * The scrolling body below the heading, and the icon that closes the screen while isClickable.
 */
@Composable
internal fun InfoCard(
    interactionSource: MutableInteractionSource,
    modifier: Modifier,
    content: @Composable () -> Unit,
    iconModifier: Modifier,
    scrollState: ScrollState,
    @DrawableRes icon: Int,
    isClickable: Boolean,
    onClose: () -> Unit,
) {
    // The 120 dp top padding starts the body below the heading at 70 dp; padding comes before
    // verticalScroll, so it stays fixed while the content scrolls inside it.
    Column(
        modifier = modifier
            .padding(start = 25.dp, top = 120.dp, end = 25.dp)
            .verticalScroll(scrollState)
    ) {
        content()
    }
    // The icon's 70 dp top and 25 dp end padding match the heading's top and start, and indication
    // = null draws no press feedback.
    Image(
        painter = painterResource(icon),
        contentDescription = null,
        modifier = iconModifier
            .padding(top = 70.dp, end = 25.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = isClickable,
                onClick = onClose
            )
    )
}
