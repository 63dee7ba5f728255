/*
 * Lets the user test whether the device can act as a Bluetooth HID device and report the result.
 * Start launches HiddService, whose "working" = 0 broadcast makes mProgressReceiver start a
 * countdown thread that fills the progress bar in ten one-second steps. A "working" = 1 broadcast
 * shows success and sets alreadyDone, so the countdown ends quietly; a countdown that ends with
 * mWorking still 0 shows the failure text. Stop shows one of two alternating interstitial ads and
 * stops the service once an ad closes. Share emails a device description built from DeviceName
 * data.
 */
package com.zalnonix.bluetooth_hid.bluetoothproxy;

import app.util.helpers.ParcelStringHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.jaredrummler.android.device.DeviceName;

public class MainActivity extends Activity {


    public BluetoothAdapter mBluetoothAdapter;
    public  AlertDialog.Builder builder ;


    /**
     * Written by HiddService (0 on create, 1 when the HID proxy connects) and read by the
     * countdown thread and onShareClick; volatile so the background thread sees the latest value.
     */
    public  static volatile int mWorking = 0;
    public static final String ADAPTER_FRIENDLY_NAME = "MY Custom HID Device";
    public EditText userInput;
    /**
     * Toggles between 0 and 1 on each Stop press to choose which interstitial to show.
     */
    public Integer cnt;

    public AdView mAdView;
    public InterstitialAd mInterstitialAd;
    /**
     * The two interstitials alternate: while one is shown, the other is loaded for the next Stop
     * press.
     */
    public InterstitialAd smInterstitialAd;
    /**
     * Raised by 10 each second by the countdown thread and read on the UI thread when the progress
     * bar is updated.
     */
    public volatile int progressCount;
    /**
     * The running countdown thread. A countdown that a newer one replaces ends without a result.
     */
    public volatile Thread countdown;
    public ProgressBar progressbar;
    public Handler progressHandler = new Handler();

    public TextView result;
    /**
     * Set to true by a "working" = 1 broadcast; the countdown thread checks it when it finishes to
     * skip the failure text, then sets it back to false.
     */
    public volatile Boolean alreadyDone;
    /**
     * These three are filled asynchronously by the DeviceName callback and stay null until it
     * runs; a share before then puts "null" into the text.
     */
    public String dManufacturer;
    public String dModel;
    public String dMarketName;
    /**
     * Share text built in onShareClick and read later by the email button.
     */
    public  String etext;
    public Button sharebutton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Starting at 0 makes the first Stop press use mInterstitialAd.
        cnt = 0;

        progressbar = findViewById(R.id.progress_view);


        sharebutton = findViewById(R.id.share);


        // Runs asynchronously; the callback only stores the three device fields used for the share
        // text.
        DeviceName.with(this).request(new DeviceName.Callback() {
            @Override
            public void onFinished(DeviceName.DeviceInfo info, Exception error) {
                dManufacturer = info.manufacturer;
                dMarketName = info.marketName;
                dModel = info.model;

            }
        });

        alreadyDone = false;

        result = findViewById(R.id.text_result);


        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000", null);

        //START Testing is device support Bluetooth LE

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            // finish() only schedules the activity to close; onCreate carries on past it.
            finish();
        }

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }
        //END Testing is device support Bluetooth LE


        userInput = findViewById(R.id.editTextDialogUserInput);


        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // Loaded here so that an ad can be ready by the first Stop press.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interunitid));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                // Closing this first ad resets and hides the bar and stops the service, which ends
                // the test. Only the object created here has this listener; replacements made in
                // onStopClick get their own listeners.
                progressbar.setProgress(0);
                progressbar.setVisibility(View.INVISIBLE);
                Intent serviceIntent = new Intent(getApplicationContext(), HiddService.class);
                stopService(serviceIntent);
            }
        });




    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }




    @Override
    public void onPause() {
        super.onPause();
        // The receiver is registered only while the activity is resumed, so broadcasts sent while
        // it is paused are lost. The static mWorking still lets the countdown thread avoid the
        // failure text in that case.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mProgressReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mProgressReceiver, new IntentFilter("BROADCAST_PROGRESS"));

    }

    public BroadcastReceiver mProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra reads as 0 and starts a countdown.
            int working = intent.getIntExtra("working", 0);
            if(working==0) {
                // Resetting these before the thread starts makes each "working" = 0 broadcast
                // begin a fresh ten-second run.
                progressCount =0;
                alreadyDone = false;
                progressbar.setVisibility(View.VISIBLE);
                countdown = new Thread(new Runnable() {
                    public void run() {

                        // The count rises before each one-second sleep, so ten passes take about
                        // ten seconds and post 10, 20, ... 100. The loop also stops as soon as a
                        // newer countdown replaces this one.
                        while (progressCount < 100 && countdown == Thread.currentThread()) {
                            try {
                                progressCount = progressCount + 10;
                                Thread.sleep(1000);
                                progressHandler.post(new Runnable() {
                                    public void run() {
                                        progressbar.setProgress(progressCount);
                                    }
                                });
                            } catch (Throwable t) {

                            }

                        }
                        if (countdown != Thread.currentThread()) {
                            return;
                        }

                        // alreadyDone means success was shown during this run; it is cleared for
                        // the next run and nothing else is done.
                        if(alreadyDone){
                            alreadyDone = false;
                        } else {
                            // A value still at 0 after the full countdown means the HID proxy
                            // never connected. Views must be changed on the UI thread, hence
                            // runOnUiThread.
                            if(mWorking == 0){
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        result.setText(R.string.hid_not_working);
                                        result.setBackgroundColor(getColor(R.color.colorAccent));
                                        result.setTextColor(getColor(R.color.white));
                                        sharebutton.setText(R.string.share_not_working);
                                        sharebutton.setVisibility(View.VISIBLE);
                                    }

                                });
                            }
                        }
                    }
                });
                countdown.start();
            } else {
                // Set before the UI update so a running countdown ends without the failure text.
                // Local broadcasts arrive on the main thread, so this runnable runs there.
                alreadyDone = true;
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressbar.setVisibility(View.INVISIBLE);
                        result.setText(R.string.hid_working);
                        result.setBackgroundColor(getColor(R.color.colorPrimary));
                        result.setTextColor(getColor(R.color.white));
                        sharebutton.setText(R.string.share_working);
                        sharebutton.setVisibility(View.VISIBLE);
                    }

                });
            }


        }
    };


    public void onShareClick(View v){
        LayoutInflater li = LayoutInflater.from(this);
        // Inflated with no parent because the dialog supplies its own container.
        View promptsView = li.inflate(R.layout.prompts, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set prompts.xml to alertdialog builder
        alertDialogBuilder.setView(promptsView);


        // This local EditText belongs to the dialog and hides the userInput field of the same
        // name.
        final EditText userInput = promptsView
                .findViewById(R.id.editTextDialogUserInput);

        // For example, manufacturer "M", model "A1" and market name "Phone" with mWorking at 1
        // give "M_A1_Phone_Working".
        etext = dManufacturer + "_" + dModel + "_" + dMarketName;
        if(mWorking == 0) {
            etext = ParcelStringHelper.appendBoth(new StringBuilder(), etext,"_Not Working");
        } else {
            etext = ParcelStringHelper.appendBoth(new StringBuilder(), etext,"_Working");
        }
        userInput.setText(etext);
        alertDialogBuilder
                .setPositiveButton("Send Email",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                String to = "feedback@mail.example";


                                Intent email = new Intent(Intent.ACTION_SEND);
                                email.setType("text/plain");
                                email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                                email.putExtra(Intent.EXTRA_SUBJECT, ParcelStringHelper.newBuilderFrom("Device Details For ").append(dMarketName).toString());
                                email.putExtra(Intent.EXTRA_TEXT, etext);

                                try {
                                    // The chooser opens first and then the activity finishes; if
                                    // nothing can handle the chooser, the toast is shown and the
                                    // activity stays open.
                                    startActivity(Intent.createChooser(email, "Send mail..."));
                                    finish();
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(MainActivity.this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                .setNeutralButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        })
                .setNegativeButton("Edit on Github",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                Uri webpage = Uri.parse("https://code.example/Android_Bluetooth_HID_Device_Profile_CompatibilityList/blob/master/device_list.txt");
                                Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                                startActivity(webIntent);
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }



    /**
     * The enable request is started without waiting for a result, so after enabling Bluetooth the
     * user has to press Start again.
     */
    public void onStartClick(View v)    {
        if (mBluetoothAdapter.isEnabled()) { // Check Bluetooth is Enabled


            startService(new Intent(MainActivity.this, HiddService.class)); // Start the service



        } else {
            startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)); // Ask to enable Bluetooth if it is not enabled already
        }
    }


    /**
     * With cnt at 0, the press shows mInterstitialAd and starts loading smInterstitialAd; with cnt
     * at 1, it shows smInterstitialAd and rebuilds mInterstitialAd, so the two swap roles on each
     * press. If the ad to be shown is not loaded, the service stops at once.
     */
    public void onStopClick(View v) {


        if(cnt == 0 ) {
            cnt = 1;
            if (mInterstitialAd.isLoaded()) {

                mInterstitialAd.show();

                smInterstitialAd = new InterstitialAd(this);
                smInterstitialAd.setAdUnitId(getString(R.string.interunitid));
                smInterstitialAd.loadAd(new AdRequest.Builder().build());

                // The service stops when this next ad closes or fails to load.
                smInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Intent serviceIntent = new Intent(getApplicationContext(), HiddService.class);
                        stopService(serviceIntent);
                    }

                    @Override
                    public void onAdClosed() {
                        Intent serviceIntent = new Intent(getApplicationContext(), HiddService.class);
                        stopService(serviceIntent);
                    }
                });
            } else {
                stopService(new Intent(MainActivity.this, HiddService.class));
            }
        } else {
            cnt = 0;
            // smInterstitialAd is only created on the first branch after an ad was shown, so it
            // can still be null here.
            if (smInterstitialAd != null && smInterstitialAd.isLoaded()) {

                smInterstitialAd.show();

                // A new mInterstitialAd is built and loaded for the next press; its listener stops
                // the service when the ad closes or fails to load.
                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId(getString(R.string.interunitid));
                mInterstitialAd.loadAd(new AdRequest.Builder().build());


                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Intent serviceIntent = new Intent(getApplicationContext(), HiddService.class);
                        stopService(serviceIntent);
                    }

                    @Override
                    public void onAdClosed() {
                        Intent serviceIntent = new Intent(getApplicationContext(), HiddService.class);
                        stopService(serviceIntent);
                    }
                });
            } else {
                stopService(new Intent(MainActivity.this, HiddService.class));
            }
        }


    }

}
