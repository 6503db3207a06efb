/*
 * Lays out a purchase screen inside a ConstraintLayout scope that the caller supplies. It shows a
 * close icon and a title, then either the bundle name or an eq heading with an icon row. Below
 * that sits a progress spinner while BillingService reports a purchase in progress, or otherwise
 * the price with proceed and restore actions. Every child is bound to a caller-supplied reference
 * through constrainAs and stacked by linking its top to the bottom of the child above; all but the
 * close icon are centred between the parent's start and end. Taps go to handler objects built from
 * the navigation controller, view state, dialog state, activity and view model. The scope is reset
 * before composing, and onHelpersChanged fires afterwards if the scope's helper hash changed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.dormemex.screens.market.compose

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.navigation.NavHostController
import com.dormemex.R
import com.dormemex.screens.market.models.MarketViewState
import com.dormemex.screens.market.views.MarketViewModel
import com.dormemex.services.BillingService
import com.dormemex.themes.OasisTheme

/**
 * Holds the references, strings and state the layout needs, so invoke can run inside the enclosing
 * ConstraintLayout. eq picks between the eq heading and the plain bundle name, and each reference
 * field names the slot that constrainAs binds one child to.
 */
class PurchaseScreenConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val close: ConstrainedLayoutReference,
    private val interactionSource: MutableInteractionSource,
    private val text: ConstrainedLayoutReference,
    private val eq: Boolean,
    private val name: ConstrainedLayoutReference,
    private val eqRow: ConstrainedLayoutReference,
    private val bundleName: String,
    private val loader: ConstrainedLayoutReference,
    private val dirtyFlags: Int,
    private val price: ConstrainedLayoutReference,
    private val bundlePrice: String,
    private val proceed: ConstrainedLayoutReference,
    private val restore: ConstrainedLayoutReference,
    private val enabledState: MutableState<Boolean>,
    private val navController: NavHostController,
    private val viewState: State<MarketViewState>,
    private val openDialog: MutableState<MarketViewState.PurchaseResult>,
    private val activity: Activity,
    private val viewModel: MarketViewModel,
    private val changedFlags: Int,
) {
    /**
     * Operator invoke lets an instance be called like a composable function. It must run while the
     * caller's ConstraintLayout scope is active, because every child is placed through
     * scope.constrainAs.
     */
    @Composable
    operator fun invoke() {
        // Read before reset, so the comparison at the end is against the value from before this
        // composition declared its constraints.
        val previousHelpersHashCode = scope.helpersHashCode
        // Resetting first makes each composition declare its constraints afresh from the calls
        // below.
        scope.reset()
        with(scope) {
            Image(
                painter = painterResource(id = OasisTheme.images.close),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(close) {
                        // Only end and top are linked, so the icon sits in the top-right corner;
                        // the 15 dp padding after constrainAs insets it from both edges.
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                    }
                    .padding(0.dp, 15.dp, 15.dp, 0.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = enabledState.value
                    ) {
                        // Reachable only while enabledState is true, since the clickable is
                        // disabled otherwise. Each tap builds a new handler from the nav
                        // controller and that same flag and runs it at once; indication is null,
                        // so the tap shows no ripple.
                        DismissPurchaseClick(navController, enabledState)()
                    },
                alignment = Alignment.Center, contentScale = ContentScale.Fit,
                alpha = 1f, colorFilter = null
            )
            Text(
                text = stringResource(id = R.string.unlocking_title),
                modifier = Modifier
                    .constrainAs(text) {
                        // Linking both parent edges centres the title, and its 50 dp top padding
                        // keeps it clear of the close icon.
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .padding(40.dp, 50.dp, 40.dp, 0.dp),
                color = OasisTheme.colors.primaryText,
                fontSize = OasisTheme.fontSizes.xxLarge,
                textAlign = TextAlign.Center,
                style = OasisTheme.typography.body
            )
            // Both branches bind the same name reference, so later children can link to
            // name.bottom whatever eq is; only the eq branch also places eqRow.
            if (eq) {
                Text(
                    text = stringResource(id = R.string.eq_title),
                    modifier = Modifier
                        .constrainAs(name) {
                            top.linkTo(text.bottom, 0.dp)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            width = Dimension.wrapContent
                            height = Dimension.wrapContent
                        }
                        .padding(35.dp, 0.dp, 35.dp, 0.dp),
                    color = OasisTheme.colors.primaryText,
                    fontSize = OasisTheme.fontSizes.xxLarge,
                    textAlign = TextAlign.Center,
                    style = OasisTheme.typography.semibold
                )
                // The row is wrapContent and centred by its start and end links, so the icon and
                // caption move together as one unit under the heading.
                Row(
                    modifier = Modifier
                        .constrainAs(eqRow) {
                            top.linkTo(name.bottom, 0.dp)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            width = Dimension.wrapContent
                            height = Dimension.wrapContent
                        }
                        .padding(40.dp, 15.dp, 40.dp, 0.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Image(
                        modifier = Modifier.align(Alignment.CenterVertically),
                        contentDescription = null,
                        painter = painterResource(id = OasisTheme.images.eqBig),
                        contentScale = ContentScale.Fit,
                        alignment = Alignment.Center,
                        alpha = 1f,
                        colorFilter = null
                    )
                    // The 15 dp start padding is the gap between the eq icon and its caption.
                    Text(
                        text = stringResource(id = R.string.eq_purchase),
                        modifier = Modifier
                            .padding(15.dp, 0.dp, 0.dp, 0.dp),
                        color = OasisTheme.colors.primaryText,
                        fontSize = OasisTheme.fontSizes.medium,
                        textAlign = TextAlign.Left,
                        style = OasisTheme.typography.body
                    )
                }

            } else {
                // Non-eq purchases show the caller-supplied bundleName rather than a fixed
                // resource string, 5 dp below the title instead of the eq heading's 0 dp.
                Text(
                    text = bundleName,
                    modifier = Modifier
                        .constrainAs(name) {
                            top.linkTo(text.bottom, 5.dp)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            width = Dimension.wrapContent
                            height = Dimension.wrapContent
                        }
                        .padding(40.dp, 0.dp, 40.dp, 0.dp),
                    color = OasisTheme.colors.primaryText,
                    fontSize = OasisTheme.fontSizes.xxLarge,
                    textAlign = TextAlign.Center,
                    style = OasisTheme.typography.semibold
                )
            }
            // Read straight from BillingService during composition. While it is true, the spinner
            // replaces the price, proceed and restore controls, so none of those actions can be
            // tapped.
            if (BillingService.purchaseProcess) {
                // Padding comes before width and height, so the spinner itself is 150 dp square
                // inside a box 150 dp wide and 230 dp tall (30 + 150 + 50).
                CircularProgressIndicator(
                    color = OasisTheme.colors.primaryText,
                    modifier = Modifier
                        .padding(0.dp, 30.dp, 0.dp, 50.dp)
                        .width(150.dp)
                        .height(150.dp)
                        .constrainAs(loader) {
                            // With eq true the spinner hangs 20 dp below eqRow; otherwise it sits
                            // directly (0 dp) below name. This is the same anchor the price uses,
                            // so the two swap in place.
                            top.linkTo(if (eq) eqRow.bottom else name.bottom, if (eq) 20.dp else 0.dp)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                )
            } else {
                // Removes every ",00" from the store price; for example "4,00 €" becomes "4 €",
                // while "4,99 €" is left unchanged.
                Text(
                    text = bundlePrice.replace(",00", ""),
                    modifier = Modifier
                        .constrainAs(price) {
                            top.linkTo(if (eq) eqRow.bottom else name.bottom, if (eq) 20.dp else 0.dp)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .padding(40.dp, 25.dp, 39.dp, 25.dp),
                    color = OasisTheme.colors.primaryText,
                    fontSize = OasisTheme.fontSizes.xxxxLarge,
                    textAlign = TextAlign.Center,
                    style = OasisTheme.typography.body
                )
                Surface(
                    modifier = Modifier
                        .constrainAs(proceed) {
                            // proceed links to price.bottom, and that anchor exists only because
                            // both are composed in this same branch.
                            top.linkTo(price.bottom, 40.dp)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            enabled = true
                        ) {
                            // Always enabled. Each tap builds a PurchaseClick from eq, the view
                            // state, the dialog state, the activity and the view model, then
                            // invokes it immediately.
                            PurchaseClick(
                                eq,
                                viewState,
                                openDialog,
                                activity,
                                viewModel
                            )()
                        },
                    color = OasisTheme.colors.primaryText,
                    shape = RoundedCornerShape(10.dp),
                    elevation = 0.dp,
                    content = {
                        Text(
                            text = stringResource(id = R.string.proceed),
                            modifier = Modifier.padding(40.dp, 15.dp, 40.dp, 15.dp)
                        )
                    }
                )
                Text(
                    text = stringResource(id = R.string.restore),
                    modifier = Modifier
                        .constrainAs(restore) {
                            // Chaining 40 dp below proceed completes the stack: title, name,
                            // optional eqRow, price, proceed, restore.
                            top.linkTo(proceed.bottom, 40.dp)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            enabled = true
                        ) {
                            // Each tap builds and runs a RestorePurchaseClick with only the view
                            // model. The clickable comes before the padding, so the 25 dp top and
                            // 50 dp bottom padding count as part of the tap target.
                            RestorePurchaseClick(viewModel)()
                        }
                        .padding(0.dp, 25.dp, 0.dp, 50.dp),
                    color = OasisTheme.colors.primaryText,
                    fontSize = OasisTheme.fontSizes.xLarge,
                    textAlign = TextAlign.Center,
                    style = OasisTheme.typography.body
                )
            }
        }
        // Helpers added or removed while composing require a new constraint pass
        if (scope.helpersHashCode != previousHelpersHashCode) {
            // The callback belongs to the caller; this class only reports the change and does not
            // lay itself out again.
            onHelpersChanged()
        }
    }
}
