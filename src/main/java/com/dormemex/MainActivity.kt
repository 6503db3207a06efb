/*
 * Starts the app's singleton services, gives them the shared view models, and hosts every screen
 * in one animated Compose navigation graph keyed by the route constants. onCreate reads
 * PlayerService.initialized before any init call. If that flag is already true, the graph skips
 * the splash route and opens on the main screen. The three view models are created once here and
 * passed to the screens that need them, and two of them also go to the notification and billing
 * state services. onStop shuts the player down and clears the initialized flags only when
 * TrackService.isPlay is false, so the next onCreate starts again from the splash route.
 */
package com.dormemex

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.app.ActivityCompat
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.dormemex.screens.about.AboutScreen
import com.dormemex.screens.equalizer.compose.EqualizerScreen
import com.dormemex.screens.equalizer.views.EqualizerViewModel
import com.dormemex.screens.introduction.InfoScreen
import com.dormemex.screens.main.compose.MainScreen
import com.dormemex.screens.market.compose.MarketScreen
import com.dormemex.screens.market.compose.PurchaseScreen
import com.dormemex.screens.market.views.MarketViewModel
import com.dormemex.screens.player.compose.PlayerScreen
import com.dormemex.screens.player.views.PlayerViewModel
import com.dormemex.screens.splash.compose.SplashScreen
import com.dormemex.services.BillingService
import com.dormemex.services.BillingStateService
import com.dormemex.services.BluetoothService
import com.dormemex.services.EqualizerService
import com.dormemex.services.NotificationStateService
import com.dormemex.services.PlayerService
import com.dormemex.services.ReviewService
import com.dormemex.services.TimerService
import com.dormemex.services.TrackService
import com.dormemex.services.media.MediaControlService
import com.dormemex.services.media.MediaNotificationController
import com.dormemex.services.media.MediaPlayerService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Each constant is registered as one destination in the nav graph built in setContent, and
     * navigating to a name not registered there fails.
     */
    companion object Routes {
        const val SPLASH = "splash_screen"
        const val MAIN = "main_screen"
        const val PLAYER = "player_screen"
        const val EQUALIZER = "equalizer_screen"
        const val INFO = "info_screen"
        const val ABOUT = "about_screen"
        const val ADD_SOUNDS = "add_sounds_screen"
        const val PURCHASE = "purchase_screen"
        const val PURCHASE_EQ = "purchase_eq_screen"
    }

    /**
     * Hilt fills this in during super.onCreate, so it can be read only after that call; the same
     * instance is then shared with PlayerService and TimerService.
     */
    @Inject
    lateinit var mediaNotificationController: MediaNotificationController

    /**
     * Set only when runBtReceiver is actually called, so onDestroy can tell whether there is
     * anything to unregister.
     */
    var btConnectionReceiver: BroadcastReceiver? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Captured before the init calls below change the service state, so the start destination
        // reflects what an earlier activity instance left behind.
        val initialized = PlayerService.initialized

        if (applicationContext != null) {
            TrackService.init(applicationContext)
            BillingService.init(applicationContext).queryProducts()
            EqualizerService.init()
            PlayerService.init(applicationContext)
            PlayerService.mediaNotificationController = mediaNotificationController
            TimerService.mediaNotificationController = mediaNotificationController
        }

        // These delegates are lazy: each view model is created on first access just below and
        // survives configuration changes, so the services and the screens receive the same
        // instances.
        val playerViewModel: PlayerViewModel by viewModels()
        val equalizerViewModel: EqualizerViewModel by viewModels()
        val marketViewModel: MarketViewModel by viewModels()

        NotificationStateService.viewModel = playerViewModel
        BillingStateService.viewModel = marketViewModel

        playerViewModel.load(applicationContext)

        BluetoothService.init()

        ReviewService.init(applicationContext)

        // Pro users never get the Bluetooth receiver; below Android 12 no runtime permission
        // applies, so it starts at once.
        if(!TrackService.isPro) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                btConnectionReceiver = BluetoothService.runBtReceiver(applicationContext, playerViewModel, marketViewModel)
            } else {
                // From Android 12 on, the Bluetooth receiver needs the BLUETOOTH_CONNECT permission
                val requestBtPermission =
                    registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
                        if (result) {
                            // Runs when the user answers the dialog; a denial leaves the field
                            // null and nothing asks again until the next onCreate.
                            btConnectionReceiver =
                                BluetoothService.runBtReceiver(applicationContext, playerViewModel, marketViewModel)
                        }
                    }
                // The launcher has to be registered during onCreate, before the activity is
                // started, even when the permission is already held and the launcher is never
                // launched.
                if (ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                    btConnectionReceiver =
                        BluetoothService.runBtReceiver(applicationContext, playerViewModel, marketViewModel)
                } else {
                    // Shows the system permission dialog; the callback registered above decides
                    // whether the receiver starts.
                    requestBtPermission.launch(Manifest.permission.BLUETOOTH_CONNECT)
                }
            }
        }

        setContent {
            // One controller is remembered across recompositions and handed to every screen for
            // moving between routes.
            val navController = rememberAnimatedNavController()
            val darkTheme = isSystemInDarkTheme()

            // The background follows the system dark setting, taking one of two colours from
            // BuildConfig.
            Surface(
                modifier = Modifier
                    .fillMaxSize(),
                color = if (darkTheme) Color(BuildConfig.backgroundDarkColor) else Color(BuildConfig.backgroundColor)
            ) {
                AnimatedNavHost(
                    navController = navController,
                    startDestination = if (initialized) MAIN else SPLASH
                ) {
                    composable(SPLASH) { SplashScreen(navController) }
                    composable(MAIN) {
                        MainScreen(
                            navController,
                            playerViewModel,
                            marketViewModel
                        )
                    }
                    composable(PLAYER) { PlayerScreen(navController, playerViewModel) }
                    // TrackService.currentTrack is read when this destination is composed, so the
                    // equalizer opens for whichever track is current when the user navigates here.
                    composable(EQUALIZER) {
                        EqualizerScreen(
                            navController,
                            TrackService.currentTrack,
                            equalizerViewModel
                        )
                    }
                    composable(INFO) { InfoScreen(navController) }
                    composable(ABOUT) { AboutScreen(navController) }
                    composable(ADD_SOUNDS) {
                        MarketScreen(
                            TrackService.trackBundles,
                            navController,
                            marketViewModel
                        )
                    }
                    // Both purchase routes show the same screen and differ only in the eq flag,
                    // which is why the equalizer purchase is a separate destination rather than a
                    // route argument.
                    composable(PURCHASE) {
                        PurchaseScreen(
                            navController,
                            marketViewModel,
                            eq = false
                        )
                    }
                    composable(PURCHASE_EQ) {
                        PurchaseScreen(
                            navController,
                            marketViewModel,
                            eq = true
                        )
                    }
                }
            }
        }
        // Runs on every onCreate, after the content is set; Android requires a service started
        // this way to call startForeground soon after, or the system stops the app.
        this.startForegroundService(Intent(this, MediaPlayerService::class.java))
    }

    override fun onStop() {
        super.onStop()
        // While a track plays, the services stay up so audio can continue with the activity
        // hidden. Otherwise they are shut down and all three flags are cleared, so the next
        // onCreate initializes everything again.
        if (!TrackService.isPlay) {
            PlayerService.shutdown()
            TrackService.initialized = false
            PlayerService.initialized = false
            EqualizerService.initialized = false
        }
    }

    override fun onDestroy() {
        // Null when the receiver was never started (pro user or permission denied). It is
        // unregistered from applicationContext, where runBtReceiver registered it.
        if (btConnectionReceiver != null) {
            applicationContext
                .unregisterReceiver(btConnectionReceiver!!)
        }
        super.onDestroy()
    }

    private fun closeNotifications() {
        // Sends the stop action to MediaControlService through startService instead of stopping it
        // directly, so the service itself handles the action.
        val stopIntent = Intent(this, MediaControlService::class.java)
        stopIntent.action = MediaControlService.ACTION_STOP_SERVICE
        startService(stopIntent)
    }
}
