/*
 * Looks for Bluetooth devices whose name contains "BST" and, for each match, enables pro mode in
 * the market view model and inverts the player's current state. Devices already connected over
 * A2DP are checked once through a short-lived profile proxy, and later connections are caught by a
 * broadcast receiver listening for ACL connect events. The receiver is registered on the given
 * context and returned, so the caller owns it and must unregister it. On Android 12 and above,
 * names are read only while BLUETOOTH_CONNECT is granted; without it nothing is checked.
 */
package com.dormemex.services

import android.Manifest
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import com.dormemex.screens.market.views.MarketViewModel
import com.dormemex.screens.player.views.PlayerViewModel

object BluetoothService {

    fun runBtReceiver(context: Context, viewModel: PlayerViewModel, marketViewModel: MarketViewModel): BroadcastReceiver {
        val myReceiver: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The device extra is read before the action is known, so both connect and
                // disconnect broadcasts carry it.
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                when (intent.action) {
                    BluetoothDevice.ACTION_ACL_CONNECTED -> {
                        // Check for permissions before accessing name
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                // TODO: Consider calling ActivityCompat#requestPermissions here to request the missing permissions, and then overriding public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) to handle the case where the user grants the permission. See the documentation for ActivityCompat#requestPermissions for more details.
                                return
                            }
                        }
                        val name = device!!.name
                        // Check for specific names before calling task
                        if (name.contains("BST")) {
                            marketViewModel.performEnablePro()
                            // Passes the negation of the current state, so each match flips it;
                            // the !! requires viewState to hold a value with a non-null state.
                            viewModel.refreshState(viewModel.viewState.value?.state!!.not())
                        }
                    }
                    // Disconnect events are received but change nothing.
                    BluetoothDevice.ACTION_ACL_DISCONNECTED -> {

                    }
                }
            }
        }
        val adapter = BluetoothAdapter.getDefaultAdapter()
        adapter.getProfileProxy(
            context,
            object : BluetoothProfile.ServiceListener {
                override fun onServiceDisconnected(profile: Int) {}
                // Runs once the A2DP proxy is bound and checks the devices connected at that
                // moment, covering devices that were linked before the receiver existed.
                override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                    if (profile == BluetoothProfile.A2DP) {
                        val devices = (proxy as BluetoothA2dp).connectedDevices
                        if (devices.size != 0) {
                            for (device in devices) {
                                // Check for permissions before accessing name
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                        // TODO: Consider calling ActivityCompat#requestPermissions here to request the missing permissions, and then overriding public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) to handle the case where the user grants the permission. See the documentation for ActivityCompat#requestPermissions for more details.
                                        return
                                    }
                                }
                                val name = device.name
                                // Check for specific names before calling task
                                if (name.contains("BST")) {
                                    marketViewModel.performEnablePro()
                                    viewModel.refreshState(viewModel.viewState.value?.state!!.not())

                                }
                            }
                        }
                    }
                    // The proxy serves only this one check and is released straight after.
                    adapter.closeProfileProxy(BluetoothProfile.A2DP, proxy)
                }
            },
            BluetoothProfile.A2DP)
        // Both ACL connect and disconnect actions are registered, though only connect leads to any
        // work.
        val theFilter = IntentFilter()
        theFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        theFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        context.registerReceiver(myReceiver, theFilter)
        return myReceiver
    }

    fun init(): BluetoothService {
        return this
    }

}
