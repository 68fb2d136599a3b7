/*
 * Shows a gallery of bundled wallpaper images and lets the user set the selected one as the
 * wallpaper, share it, or copy it into the Downloads folder, while scheduling interstitial ads
 * through AdManager. At start a bundled encoded resource is decoded into the "alliances"
 * preferences, which supply most of the keys, path pieces and placement names the class uses. A
 * settings object cached as JSON under "analytical" is compared by its stamp against a Firebase
 * Realtime Database node and refreshed from it when the stamps differ; handleSettings then decides
 * whether ads run for this launch and preloads them. Gallery scrolling, background image decoding
 * and resume events drive counters that decide when a loaded interstitial is shown.
 */
package com.calneza.wallpaper.snakedulalwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * The activity implements both listener interfaces so setupViews can register it with the gallery
 * and with the three buttons.
 */
public class moss extends Activity  implements AdapterView.OnItemSelectedListener,View.OnClickListener {

    /**
     * Parsed from the "joining" preference. It is the upper bound of every random draw in this
     * class, which yields values in 1..joiningCount, and it is the quality passed to the PNG
     * encoder in shareImage. It must be positive, because Random.nextInt throws for zero or less.
     */
    int joiningCount;

    /**
     * wallpaperView shows the large preview, and cachedBitmap is the bitmap it currently holds,
     * which is recycled once a newer decode replaces it. loadTask is the in-flight preview decode,
     * which is cancelled on a new selection or on destroy.
     */
    private ImageView wallpaperView;
    private Bitmap cachedBitmap;
    private ImageLoadTask loadTask;
    /**
     * shrikantaIds holds the full-size image ids, indexed by gallery position for preview, set and
     * share, and solelyIds holds the thumbnail ids that size the gallery. A position refers to the
     * same picture in both lists only if the lists have the same order and length.
     */
    private ArrayList<Integer> shrikantaIds;
    private ArrayList<Integer> solelyIds;
    private Gallery gallery;
    private boolean bows =false;
    /**
     * Counts onResume calls since the last onCreate, which resets it to zero.
     */
    long resumeCount=0;

    /**
     * Remembers which action waits on the permission dialog: 1 means save and 2 means share.
     */
    int pendingPermissionAction;
    /**
     * Number of thumbnail views produced since the last adapter-triggered interstitial check
     * fired.
     */
    int viewCounter=0;


    /**
     * Passed as the request code, but onRequestPermissionsResult decides what to do from
     * pendingPermissionAction instead.
     */
    int permissionRequestCode;

    /**
     * These values are loaded from preferences in onCreate. livesPref starts the Firebase node
     * path, and colaPref and orchestraPref are the two placement keys that handleSettings drives.
     */
    String livesPref;
    String orchestraPref;
    String contiguousPref;
    String innocencePref;
    String censusPref;
    String colaPref;

    /**
     * More loaded values: several are placement keys that receive a random entry each launch,
     * overlandPref is compared with settings.ekaling, and otisPref, buttonPref, seymourPref,
     * shortcutPref, gesturePref, philPref and sharadinduPref are joined into file paths, file
     * names or media-store column names.
     */
    String approvedPref;
    String dozensPref;
    String licencePref;
    String tivoPref;
    String jelsoftPref;
    String overlandPref;
    String membranePref;
    String jewsPref;
    String buttonPref;
    String adalarasuPref;
    String otisPref;
    String seymourPref;
    String shortcutPref;
    String gesturePref;
    String philPref;
    String sharadinduPref;
    String analysedPref;
    String calculatorPref;
    /**
     * Set by saveImageToDownloads to the resource name of the saved image. showSavedMessage reads
     * it afterwards.
     */
    String selectedResName;

    /**
     * mediaType is the first half of the media-store MIME type and part of the shared file name,
     * resourceType is the type handed to getIdentifier, and chooserTitle is the title of the share
     * chooser.
     */
    String mediaType;
    String resourceType;
    String chooserTitle;

    /**
     * pathPrefix is joined into the saved file path and a media-store column name, and
     * cacheDirName is the cache sub-directory that receives the shared PNG.
     */
    String pathPrefix;
    String cacheDirName;

    String evanPref;
    String instructPref;
    String wealthyPref;
    String anupamPref;
    String flutePref;
    /**
     * settings holds the most recent parse of the cached JSON. handleSettings, getView and
     * showInterstitialFromAdapter each parse it again, and onResume uses whichever parse happened
     * last. newSettings is the default object built by uploadSettings and saveLocalSettings.
     */
    AppSettings settings,localConfig,newSettings;

    /**
     * Both work on the "alliances" file, and prefs is fetched again after each apply.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;



    /**
     * The last full node read by fetchRemoteSettings.
     */
    private RemoteSettings remoteState;
    /**
     * Becomes true as soon as the first Firebase callback arrives, whether it succeeded or failed.
     */
    private boolean remoteLoaded =false;
    private long gazaCount;
    /**
     * remoteStamp is the node's "jared" child and cachedStamp is the "arlington" stamp of the
     * cached JSON. Comparing the two decides whether the full node is downloaded.
     */
    Long remoteStamp;
    Long cachedStamp;
    /**
     * While this is true, a gallery selection does not start a preview decode.
     */
    boolean review;
    /**
     * Counts adapter-triggered interstitial checks that fired since onCreate. Zero selects the
     * boutique threshold in getView, and any other value selects the locale threshold.
     */
    long strikeCount=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        resumeCount=0;
        strikeCount=0;
        // loadPrefsFromRaw must run before the reads below, because it writes the keys they read.
        prefs = this.getSharedPreferences("alliances", Context.MODE_PRIVATE);
        editor = prefs.edit();
        loadPrefsFromRaw();



        // A missing key reads as this empty default.
        String devPref="";
        innocencePref = prefs.getString("innocence", devPref);
        analysedPref = prefs.getString("analysed", devPref);
        approvedPref = prefs.getString("approved", devPref);
        dozensPref = prefs.getString("dozens", devPref);
        censusPref = prefs.getString("census", devPref);
        licencePref = prefs.getString("licence", devPref);
        colaPref = prefs.getString("cola", devPref);
        orchestraPref = prefs.getString("orchestra", devPref);
        instructPref = prefs.getString("instruct", devPref);
        flutePref = prefs.getString("flute", devPref);
        tivoPref = prefs.getString("tivo", devPref);

        anupamPref = prefs.getString("anupam", devPref);
        wealthyPref = prefs.getString("wealthy", devPref);
        evanPref = prefs.getString("evan", devPref);
        livesPref = prefs.getString("lives", devPref);

        contiguousPref = prefs.getString("contiguous", devPref);
        jelsoftPref = prefs.getString("jelsoft", devPref);
        overlandPref = prefs.getString("overland", devPref);
        membranePref = prefs.getString("membrane", devPref);
        jewsPref = prefs.getString("jews", devPref);
        mediaType = prefs.getString("feeder", devPref);
        cacheDirName = prefs.getString("satyavrata", devPref);
        buttonPref = prefs.getString("crush", devPref);
        pathPrefix = prefs.getString("taxpayers", devPref);
        adalarasuPref = prefs.getString("adalarasu", devPref);
        otisPref = prefs.getString("otis", devPref);
        seymourPref = prefs.getString("seymour", devPref);
        shortcutPref = prefs.getString("shortcut", devPref);
        gesturePref = prefs.getString("gesture", devPref);
        philPref= prefs.getString("phil", devPref);
        sharadinduPref = prefs.getString("sharadindu", devPref);
        analysedPref = prefs.getString("analysed", devPref);
        calculatorPref = prefs.getString("calculator", devPref);
        resourceType = prefs.getString("soils", devPref);
        chooserTitle = prefs.getString("accessed", devPref);
        // joiningStamp and joiningCount both come from the "joining" string, falling back to
        // innocencePref. The value must be a decimal that fits an int: "100" gives a stamp of 100
        // and a count of 100, while anything else makes parsing throw NumberFormatException.
        joiningStamp= Long.parseLong(prefs.getString("joining", innocencePref));
        gazaCount=Long.parseLong(prefs.getString("gaza", innocencePref));
        joiningCount=Integer.parseInt(prefs.getString("joining", innocencePref));
        joiningCount=Integer.parseInt(prefs.getString("joining", innocencePref));

        int checkupdatebasedonthis=0;
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
             checkupdatebasedonthis= pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        viewCounter=0;

        // AdManager is initialised here, before any placement can be loaded or shown.
        AdManager.init(this);

        // Drawn once per launch in 1..joiningCount. handleSettings compares it with
        // settings.hypertext to decide whether ads stay on for this launch.
        randomThreshold = new Random().nextInt(joiningCount)+1;

        editor = prefs.edit();
        editor.putString("salaman", licencePref);

        // poses counts every launch, while rang, strait and whiskey restart at zero each launch.
        // rang and strait are then incremented after a wallpaper set and after a save.
        editor.putLong("poses", prefs.getLong("poses", 0)+1);
        editor.putLong("rang", 0);
        editor.putLong("strait", 0);
        editor.putLong("whiskey", 0);

        // Each launch stores a fresh random value in 1..joiningCount under "matthew" followed by
        // each of eight placement keys.
        editor.putLong("matthew"+ dozensPref,new Random().nextInt(joiningCount)+1);
        editor.putLong("matthew"+ censusPref,new Random().nextInt(joiningCount)+1);
        editor.putLong("matthew"+ colaPref,new Random().nextInt(joiningCount)+1);
        editor.putLong("matthew"+ orchestraPref,new Random().nextInt(joiningCount)+1);
        editor.putLong("matthew"+ flutePref,new Random().nextInt(joiningCount)+1);
        editor.putLong("matthew"+ tivoPref,new Random().nextInt(joiningCount)+1);
        editor.putLong("matthew"+ wealthyPref,new Random().nextInt(joiningCount)+1);
        editor.putLong("matthew"+ evanPref,new Random().nextInt(joiningCount)+1);



        // agharna is switched on again each launch and is required by every ad gate in this class.
        // mounting starts false, so the conditional error toasts stay hidden unless handleSettings
        // finds a matching ekaling.
        editor.putBoolean("agharna", true);
        editor.putBoolean("mounting", false);
        editor.putString("opera", prefs.getString("primarily", ""));
        editor.apply();
        prefs = this.getSharedPreferences("alliances", Context.MODE_PRIVATE);

        // The gallery adapter starts reading "analytical" as soon as it draws thumbnails, so a
        // cached copy from an earlier launch may be used before the stamp check below finishes.
        setupViews();

        Gson gson = new Gson();
        // An empty string means no settings have been cached yet.
        String settingsJson = prefs.getString("analytical", "");
        remoteWrapper = new RemoteSettings();
        cachedStamp=0L;





        if (!settingsJson.equals("")) {
            remoteWrapper.ubuntu= gson.fromJson(settingsJson, AppSettings.class);
            cachedStamp = prefs.getLong("arlington", 0);
            remoteWrapper.jared =cachedStamp;
        }
        // A zero stamp, meaning nothing was cached or "arlington" was never written, is replaced
        // by a local copy of the loaded defaults stamped with joiningStamp.
        if (cachedStamp==0) {
            saveLocalSettings();

            cachedStamp=joiningStamp;
        }



        // On the offline and failure branches below, the cached copy drives ads only if its stamp
        // is at least joiningStamp.
        if (isOnline()) {


            try {
                if (isPlayServicesAvailable(this)) {
                   remoteStamp=null;
                    database = FirebaseDatabase.getInstance();
                    // The node path is livesPref followed by the "banjo" preference. Only its
                    // "jared" child, the stamp, is read first, so the full settings are downloaded
                    // only when the stamps differ.
                    remoteRef = database.getReference(livesPref+ prefs.getString("banjo", "")).child("jared");
                    remoteLoaded=false;
                    database.getReference(livesPref+ prefs.getString("banjo", "")).child("jared")
                            .addListenerForSingleValueEvent(new ValueEventListener()
                            {

                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    remoteLoaded=true;
                                    remoteStamp=dataSnapshot.getValue(Long.class);

                                    // An absent stamp means the node is empty. The local defaults
                                    // are uploaded and treated as current, so the comparison below
                                    // matches a cache that carries joiningStamp.
                                    if (remoteStamp==null) {
                                        uploadSettings();

                                        remoteStamp=joiningStamp;
                                    }
                                    // For example, cached 5 and remote 5 uses the cache, and
                                    // remote 999 uses the cache when the cached stamp is at least
                                    // joiningStamp. Remote 7 triggers fetchRemoteSettings, which
                                    // overwrites the cache before handleSettings runs.
                                    if (remoteStamp.equals(cachedStamp)) {

                                        handleSettings();
                                    }
                                    else if (remoteStamp.longValue()==999L && cachedStamp>=joiningStamp) {

                                        handleSettings();
                                    }

                                    else
                                        fetchRemoteSettings();


                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    // A cancelled read falls back to the cache under the same
                                    // stamp rule as being offline.
                                    remoteLoaded=true;
                                    if (getSharedPreferences("alliances", Context.MODE_PRIVATE).getBoolean("mounting", false))
                                        Toast.makeText(moss.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                                    if (cachedStamp>=joiningStamp)
                                        handleSettings();
                                }});
                } else {
                    if (getSharedPreferences("alliances", Context.MODE_PRIVATE).getBoolean("mounting", false))
                        Toast.makeText(moss.this,"thee", Toast.LENGTH_LONG).show();
                    if (cachedStamp>=joiningStamp)
                        handleSettings();
                }
            }
            catch (Exception e)
            {
                // Any exception thrown while setting up Firebase lands here and takes the same
                // fallback as missing Play services.
                if (getSharedPreferences("alliances", Context.MODE_PRIVATE).getBoolean("mounting", false))
                    Toast.makeText(moss.this,e.getMessage(), Toast.LENGTH_LONG).show();
                if (cachedStamp>=joiningStamp)
                    handleSettings();
            }
        }  else {
            if (cachedStamp>=joiningStamp)
                handleSettings();
        }


    }


    /**
     * database is created only when Play services are available. uploadSettings and
     * fetchRemoteSettings rely on it, so they run only from the listener registered after that
     * point.
     */
    private FirebaseDatabase database;

    private DatabaseReference remoteRef;
    /**
     * The stamp of the bundled defaults, which is the minimum a cached copy must reach to be used
     * on the fallback paths.
     */
    private long joiningStamp;
    private RemoteSettings remoteWrapper;


    /**
     * WRITE_EXTERNAL_STORAGE comes first in this array, so it is the result that
     * onRequestPermissionsResult checks.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                this.permissionRequestCode
        );
    }


    /**
     * Builds default settings from the loaded preference values and writes them, stamped with
     * joiningStamp, as the whole node that fetchRemoteSettings reads back. The numeric keys must
     * hold decimal strings, since their empty default makes Long.parseLong throw.
     */
    private void uploadSettings() {
        newSettings=new AppSettings();
        newSettings.hypertext = Long.parseLong(prefs.getString("oxygen", ""));
        newSettings.flee = 0L;
        newSettings.boutique = Long.parseLong(prefs.getString("enjoyable", ""));
        newSettings.locale = Long.parseLong(prefs.getString("emblem", ""));
        newSettings.fender = Long.parseLong(prefs.getString("animalsex", ""));
        newSettings.cdna = prefs.getString("answer", "");
        newSettings.hubbard = prefs.getString("monthly", "");
        newSettings.openbsd = prefs.getString("courtesy", "");
        newSettings.ekaling =membranePref;
        // With every vasu field empty, PlacementSettings receives empty strings for both
        // placements until a remote node supplies values.
        newSettings.vasu11="";
        newSettings.vasu12="";
        newSettings.vasu21="";
        newSettings.vasu22="";
        newSettings.vasu31="";
        newSettings.vasu32="";
        newSettings.vasu41="";
        newSettings.vasu42="";


        RemoteSettings uploadWrapper = new RemoteSettings();
        uploadWrapper.jared = joiningStamp;
        uploadWrapper.ubuntu = newSettings;
        // setValue replaces the whole node, including the "jared" child that onCreate reads.
        database.getReference(livesPref + prefs.getString("banjo", "") ).setValue(uploadWrapper);
    }


    /**
     * Builds the same defaults as uploadSettings, but caches them locally under "analytical" with
     * the stamp joiningStamp. It writes through the editor obtained in onCreate.
     */
    private void saveLocalSettings() {
        newSettings=new AppSettings();
        newSettings.hypertext = Long.parseLong(prefs.getString("oxygen", ""));
        newSettings.flee = 0L;
        newSettings.boutique = Long.parseLong(prefs.getString("enjoyable", ""));
        newSettings.locale = Long.parseLong(prefs.getString("emblem", ""));
        newSettings.fender = Long.parseLong(prefs.getString("animalsex", ""));
        newSettings.cdna = prefs.getString("answer", "");
        newSettings.hubbard = prefs.getString("monthly", "");
        newSettings.openbsd = prefs.getString("courtesy", "");
        newSettings.ekaling =membranePref;
        newSettings.vasu11="";
        newSettings.vasu12="";
        newSettings.vasu21="";
        newSettings.vasu22="";
        newSettings.vasu31="";
        newSettings.vasu32="";
        newSettings.vasu41="";
        newSettings.vasu42="";
        Gson gson = new Gson();
        String settingsJson = gson.toJson(newSettings);
       editor.putLong("arlington", joiningStamp);
       editor.putString("analytical", settingsJson);
        editor.apply();
        prefs = this.getSharedPreferences("alliances", Context.MODE_PRIVATE);
    }


    /**
     * Downloads the whole node, caches its settings as JSON together with its stamp, and then runs
     * handleSettings. A later launch with equal stamps therefore skips the download. A null node
     * caches nothing and does not call handleSettings.
     */
    private void fetchRemoteSettings() {
        database.getReference(livesPref + prefs.getString("banjo", "") )
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        remoteState = dataSnapshot.getValue(RemoteSettings.class);
                        if (remoteState != null) {
                            editor = prefs.edit();
                            Gson gson = new Gson();
                            String settingsJson = gson.toJson(remoteState.ubuntu);

                            editor.putString("analytical", settingsJson);
                            editor.putLong("arlington", remoteState.jared);
                            editor.apply();
                            prefs = moss.this.getSharedPreferences("alliances", Context.MODE_PRIVATE);
                            handleSettings();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // This failure path only shows a toast; it does not call handleSettings,
                        // so nothing is preloaded.
                        Toast.makeText(moss.this, "melinda", Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Set once per launch in onCreate and read by handleSettings.
     */
    long randomThreshold;


    /**
     * Runs once the cached JSON is current, which requires "analytical" to be non-empty. It first
     * decides whether ads stay on for this launch, then either sets mounting or preloads both
     * placements.
     */
    private void handleSettings() {
        String cachedSettingsJson = prefs.getString("analytical","");
        Gson gson = new Gson();
        settings = gson.fromJson(cachedSettingsJson, AppSettings.class);


        // For example, with joiningCount 100 and hypertext 30, draws from 31 to 100 switch ads
        // off, so they stay on with a probability of 30 in 100. A hypertext of at least
        // joiningCount keeps them on every time.
        if (randomThreshold>settings.hypertext) {

            editor.putBoolean("agharna", false);
            editor.apply();
            prefs = moss.this.getSharedPreferences("alliances", Context.MODE_PRIVATE);

        }

        // A matching ekaling only sets "mounting" and skips both placement blocks below.
        if (settings.ekaling.equals(overlandPref))
        {
            editor.putBoolean("mounting", true);
            editor.apply();
            prefs = moss.this.getSharedPreferences("alliances", Context.MODE_PRIVATE);



        } else
        {
            // A null field is replaced with an empty string before it is passed to the
            // PlacementSettings constructor, presumably to keep null out of it.
            if (settings.vasu21==null)
                settings.vasu21="";


            // From PlacementSettings this code reads the shown and click caps, the network, the ad
            // unit id, the delay, and the k, k1 and startAfter values handed to shouldShow.
            PlacementSettings colaPlacement = new PlacementSettings(settings.vasu21);

            {
                // Every ad gate checks four conditions: the shown and click counts for the key are
                // below their caps, "turner" is below 1, and agharna is true.
                if (AdManager.busyCount(this, colaPref) < colaPlacement.dailyShownCap && AdManager.sunnyCount(this, colaPref) < colaPlacement.dailyClickCap && prefs.getLong("turner",0)<1 && prefs.getBoolean("agharna", false))
                {
                    if (AdManager.shouldShow(moss.this, colaPref, colaPlacement.k,colaPlacement.k1,colaPlacement.startAfter)) {
                        AdManager.setAdType(colaPlacement.network);

                        // The colaPref placement is loaded with its configured delay.
                        AdManager.loadInterstitial(colaPlacement.adUnitId, moss.this, colaPlacement.delay, colaPref);
                    }
                }
            }


            if (settings.vasu22== null)
                settings.vasu22="";

            PlacementSettings orchestraPlacement = new PlacementSettings(settings.vasu22);
            // This block omits the shouldShow() check that the vasu21 block makes.
            if (AdManager.busyCount(moss.this, orchestraPref) < orchestraPlacement.dailyShownCap && AdManager.sunnyCount(moss.this, orchestraPref) < orchestraPlacement.dailyClickCap && prefs.getLong("turner",0) < 1 && prefs.getBoolean("agharna", false))
            {
                {
                    {
                        AdManager.setAdType(orchestraPlacement.network);
                        // The orchestraPref placement is only loaded here. It is shown later, from
                        // the gallery adapter through showInterstitialFromAdapter.
                        AdManager.loadInterstitialLogged(orchestraPlacement.adUnitId, moss.this, orchestraPref);
                    }

                }
            }
        }

    }

    /**
     * Only the write permission is tested, and it is the one requested first.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }



    /**
     * Copies the "dental" text to "eighteen" and increments the per-launch "rang" counter and the
     * lifetime "informs" counter before opening overhead.
     */
    public void showWallpaperSetMessage() {
        editor = prefs.edit();
        editor.putString("eighteen", prefs.getString("dental", ""));
        editor.putLong("rang", 1+prefs.getLong("rang", 0));
        editor.putLong("informs", 1+prefs.getLong("informs", 0));
        editor.apply();
        prefs = this.getSharedPreferences("alliances", Context.MODE_PRIVATE);
        startActivity(new Intent(moss.this, overhead.class));
    }

    /**
     * "eighteen" is built from the same pieces as the tail of the saved file path, so
     * selectedResName must already have been set by saveImageToDownloads.
     */
    public void showSavedMessage() {
        editor = prefs.edit();
        editor.putString("eighteen", prefs.getString("ishana","")+prefs.getString("timeshares","")+pathPrefix+selectedResName+buttonPref+shortcutPref);

        editor.putLong("strait", 1+prefs.getLong("strait", 0));
        editor.putLong("prisoners", 1+prefs.getLong("prisoners", 0));
        editor.apply();
        prefs = this.getSharedPreferences("alliances", Context.MODE_PRIVATE);
        startActivity(new Intent(moss.this, overhead.class));
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // marking sets the wallpaper, almond shares and bison saves. Each uses the gallery's
        // selected position as the index into shrikantaIds.
        switch (v.getId()) {

            case R.id.marking:
                applyWallpaper(gallery.getSelectedItemPosition());
                break;

            case R.id.almond:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                    } else {
                        // onRequestPermissionsResult reads this value to re-run the share after
                        // the user grants the permission.
                        pendingPermissionAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    // Permission is automatically granted on versions before M
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;
            case R.id.bison:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        // showSavedMessage runs only when the copy inside the save call succeeded.
                        if (saveImageToDownloads(gallery.getSelectedItemPosition()))
                            showSavedMessage();
                    } else {
                        // onRequestPermissionsResult reads this value to re-run the save after the
                        // user grants the permission.
                        pendingPermissionAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    // Permission is automatically granted on versions before M
                    if (saveImageToDownloads(gallery.getSelectedItemPosition()))
                        showSavedMessage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Streams the raw full-size resource straight into Context.setWallpaper without decoding it.
     * If an IOException is thrown, the error is only logged, and neither the result nor the
     * message is set.
     */
    private void applyWallpaper(int selectedIndex) {
        try {

            InputStream wallpaperStream = getResources().openRawResource(shrikantaIds.get(selectedIndex));
            setWallpaper(wallpaperStream);
            wallpaperStream.close();
            setResult(RESULT_OK);
            // showWallpaperSetMessage runs only when setWallpaper did not throw.
            showWallpaperSetMessage();
        } catch (IOException e1) {
            Log.e("premendra", e1.getMessage());
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {

        // Cancel any pending image loading
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            // cancelDecode also aborts a BitmapFactory decode already in progress, so the previous
            // full-size decode stops early instead of running to completion.
            loadTask.cancelDecode();
        }

        // Start loading the image
        if (!review) {
            // The gallery position is passed as the task argument and used as the index into
            // shrikantaIds.
            loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(index);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Decodes the selected full-size image, writes it as a PNG into a sub-directory of the cache,
     * and offers it through a FileProvider URI in a share chooser. The provider authority must
     * match one declared in the manifest.
     */
    private void shareImage(int selectedIndex) {

        InputStream imageStream = getResources().openRawResource(shrikantaIds.get(selectedIndex));
        Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
        try {
            imageStream.close();
            File cachePath = new File(moss.this.getCacheDir(), cacheDirName);
            cachePath.mkdirs();
            // This path is the directory's string with otisPref and the name appended, whereas the
            // URI below uses File(dir, name). The two name the same file only when otisPref is the
            // path separator.
            FileOutputStream stream = new FileOutputStream(cachePath  +otisPref+mediaType+buttonPref+seymourPref);
            // PNG is lossless, so the quality value has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, joiningCount, stream);
            stream.close();

        } catch (IOException e) {
            e.printStackTrace();
            // If the write fails, nothing is shared.
            return;
        }

        File cachePath = new File(this.getCacheDir(), cacheDirName);

        Uri bmpUri = FileProvider.getUriForFile(this, "com.calneza.wallpaper.snakedulalwallpaper", new File( cachePath, mediaType+buttonPref+seymourPref));
        if (bmpUri != null) {
            Intent shareIntent = new Intent();
            shareIntent .setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The MIME type is whatever the provider reports for this URI.
            String type = this.getContentResolver().getType(bmpUri);
            shareIntent .setDataAndType(bmpUri, type);
            shareIntent .putExtra(Intent.EXTRA_STREAM, bmpUri);
            this.startActivity(Intent.createChooser(shareIntent ,chooserTitle));
        }


    }

    @Override
    protected void onDestroy() {
        // AdManager.destroyAds runs before super.onDestroy while the activity is still fully valid.
        AdManager.destroyAds(this);
        super.onDestroy();

        // Cancelling keeps onPostExecute from running, so a late decode never touches the views of
        // a destroyed activity.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Decodes one full-size image off the UI thread and shows it in the owner's preview.
     * owner.loadTask keeps at most one live task that the owner tracks.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {

        moss owner;
        BitmapFactory.Options decodeOptions;


        ImageLoadTask(moss act) {
            owner = act;

            // Configure bitmap decoding options
            decodeOptions = new BitmapFactory.Options();
            // Decodes at full 32-bit colour without dithering.
            decodeOptions.inDither = false;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * Stops both the native decode and the AsyncTask, so a superseded load ends quickly.
         */
        void cancelDecode() {
            decodeOptions.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... values) {
            // If we were cancelled before being run, do nothing
            if (isCancelled()) {
                return null;
            }

            // Running out of memory yields null, which onPostExecute ignores.
            Bitmap bitmap = null;
            try {
                // Load the image and return it
                bitmap =   BitmapFactory.decodeResource(owner.getResources(),
                        owner.shrikantaIds.get(values[0]), decodeOptions);
            } catch (OutOfMemoryError e) {
                // Ignore
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // If we were cancelled or the cancelDecode flag was set, recycle the bitmap and do nothing
            if (bitmap == null) {
                return;
            }

            // mCancel is the flag that requestCancelDecode sets in cancelDecode.
            if (isCancelled() || decodeOptions.mCancel) {
                bitmap.recycle();
            } else {
                // If we already have a cached image, recycle it
                if (owner.cachedBitmap != null) {
                    owner.cachedBitmap.recycle();
                }

                // Cache the newly-loaded image and draw it
                owner.wallpaperView.setImageBitmap(bitmap);
                owner.cachedBitmap = bitmap;
                // Filtering and dithering are enabled on the drawable so the scaled preview is
                // smoothed.
                Drawable drawable=owner.wallpaperView.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                owner.wallpaperView.postInvalidate();


                // No longer needs a reference to the loader
                owner.loadTask = null;
            }
        }
    }


    /**
     * Supplies the gallery thumbnails and also serves as the trigger for adapter-driven
     * interstitials, because getView counts every view it produces.
     */
    private class ImageAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        moss owner;

        ImageAdapter(moss act) {
            // Cache the LayoutInflate to avoid asking for a new one each time
            this.owner = act;
            inflater = owner.getLayoutInflater();
        }

        @Override
        public int getCount() {
            // The gallery size comes from the thumbnail list alone.
            return owner.solelyIds.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions serve as both item and id, since the lists are looked up by index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ImageView view;

            // The settings are parsed again on every view. An empty cache parses to null, which
            // skips the ad check.
            String cachedSettingsJson = prefs.getString("analytical", "");
            Gson gson = new Gson();
            // viewCounter and strikeCount here are the enclosing activity's fields, the same ones
            // reached through owner.
            viewCounter++;
            settings = gson.fromJson(cachedSettingsJson, AppSettings.class);
            if (settings!=null)
            if (strikeCount==0) {
                // Example: with boutique 10, the first check fires when viewCounter reaches 16 (16
                // - 5 > 10). The counter then resets, and with locale 20 every later check fires
                // on the 21st view.
                if ((owner.viewCounter - 5) > settings.boutique) {
                    owner.showInterstitialFromAdapter();
                    viewCounter = 0;
strikeCount++;
                }
            }
            else {
                if ((owner.viewCounter ) > settings.locale) {
                owner.showInterstitialFromAdapter();
                viewCounter = 0;
                strikeCount++;
            }
            }


            // A recycled view is reused, and a new one is inflated only when none is supplied. The
            // layout's root must be an ImageView.
            if (convertView == null) {
                // unless the view is being recycled
                view = (ImageView) inflater.inflate(R.layout.securing, parent, false);
            } else {
                view = (ImageView) convertView;
            }

            // Set the thumbnail and return the view
            int id = owner.solelyIds.get(position);
            view.setImageResource(id);
            Drawable drawable = view.getDrawable();
            if (drawable != null) {
                drawable.setDither(true);
            } else {
                Log.e("narrator", String.format("pillar", id, position));
            }

            return view;
        }
    }


    /**
     * Shows an already loaded orchestraPref interstitial when the gates pass and shouldShow
     * agrees. It never loads one itself; handleSettings and onResume do the loading.
     */
    private void showInterstitialFromAdapter() {

        String cachedSettingsJson = prefs.getString("analytical", "");
        Gson gson = new Gson();
        settings = gson.fromJson(cachedSettingsJson, AppSettings.class);


        if (settings.vasu22== null)
            settings.vasu22="";

        PlacementSettings orchestraPlacement = new PlacementSettings(settings.vasu22);
        if (AdManager.busyCount(moss.this, orchestraPref) < orchestraPlacement.dailyShownCap && AdManager.sunnyCount(moss.this, orchestraPref) < orchestraPlacement.dailyClickCap && prefs.getLong("turner",0) < 1 && prefs.getBoolean("agharna", false))
        {
            if (AdManager.shouldShow(moss.this, orchestraPref, orchestraPlacement.k,orchestraPlacement.k1,orchestraPlacement.startAfter)) {
                // Only the isAdReady() check gates the showAd() call, so a false result silently
                // skips the interstitial.
                if (AdManager.isAdReady(this))
                    AdManager.showAd(this, orchestraPlacement.delay, orchestraPref);
            }
        }


    }


    /**
     * Resolves each name in the two string arrays to a resource id of type resourceType. Names
     * that don't resolve are skipped, which shifts every later index. saveImageToDownloads reads
     * names from the raw array by the same index, so the two agree only when nothing was skipped.
     */
    private void loadResourceIds(Resources res, String packageName, int shrikantaArrayRes, int solelyArrayRes) {


        String[] shrikantaArray = res.getStringArray(shrikantaArrayRes);
        for (String resName : shrikantaArray) {
            int resId = res.getIdentifier(resName, resourceType, packageName);
            if (resId != 0) shrikantaIds.add(resId);
        }


        String[] solelyArray = res.getStringArray(solelyArrayRes);
        for (String resName : solelyArray) {
            int resId = res.getIdentifier(resName, resourceType, packageName);
            if (resId != 0) solelyIds.add(resId);
        }
    }

    private void initResourceLists() {

        // This is only the initial capacity, and the lists grow beyond it if needed.
        final int estimatedSize = 24;
        solelyIds = new ArrayList<>(estimatedSize);
        shrikantaIds = new ArrayList<>(estimatedSize);
        Resources res = getResources();
        String packageName = getApplication().getPackageName();

        loadResourceIds(res, packageName, R.array.shrikanta, R.array.solely);

    }

    /**
     * Called from onCreate after the preferences are loaded, because resourceType must be set
     * before the ids are resolved. The views are looked up after the last setContentView call.
     */
    private void setupViews() {
        viewCounter=0;
        setContentView(R.layout.contempt);

        initResourceLists();
        setContentView(R.layout.contempt);
        // Create the gallery adapter
        gallery = findViewById(R.id.fuckers);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, a selection event arrives only after a fling settles, so each
        // stop starts one decode instead of one per passing item.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.marking).setOnClickListener(this);
        findViewById(R.id.bison).setOnClickListener(this);
        findViewById(R.id.almond).setOnClickListener(this);

        wallpaperView = findViewById(R.id.delegation);

    }

    // Decodes a hex string by XOR-ing each byte with the repeated key.
    private static String hexXor(String input, String key) {
        StringBuilder sb = new StringBuilder();
        while (key.length() < input.length() / 2) {
            key = key + key;
        }

        for (int i = 0; i < input.length(); i += 2) {
            int firstByte = Integer.parseInt(input.substring(i, i + 2), 16);
            int secondByte = key.charAt(i / 2);
            int finalByte = firstByte ^ secondByte;
            sb.append(Character.toString((char) finalByte));
        }
        return sb.toString();

    }

    // XORs each character with the repeated key and returns the result as a hex string.
    private static String xorKeyed(String input, String key) {
        String xorStringByte = "";
        while (key.length() < input.length()) {
            key = key + key;
        }

        for (int i = 0; i < input.length(); ++i) {
            int firstByte = Integer.valueOf(input.charAt(i));
            int secondByte = Integer.valueOf(key.charAt(i));
            String xorByte = Integer.toHexString(firstByte ^ secondByte);
            if (xorByte.length() < 2) {
                xorByte = "0" + xorByte;
            }
            if (i == 0) {
                xorStringByte = xorByte;
            } else {
                xorStringByte = xorStringByte + xorByte;
            }
        }
        return xorStringByte;
    }

    /**
     * Copies the raw resource bytes, not a re-encoded bitmap, to the Downloads directory followed
     * by otisPref, "timeshares", pathPrefix, the resource name, buttonPref and shortcutPref. It
     * returns true only if the copy finishes without an IOException.
     */
    private boolean saveImageToDownloads(int selectedIndex) {

        Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(shrikantaIds.get(selectedIndex)));
        String[] shrikantaArray = getResources().getStringArray(R.array.shrikanta);
        selectedResName = shrikantaArray[selectedIndex];

        String folderPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+otisPref+prefs.getString("timeshares", "");


        folderPath=folderPath+ pathPrefix+ selectedResName+buttonPref+shortcutPref;


        File savedFile = new File(folderPath);



        // The id is resolved again from the name instead of being taken from shrikantaIds.
        int getid = getResources().getIdentifier(selectedResName, resourceType, getPackageName());


        InputStream is = getResources().openRawResource(getid);

        try {
            copyToFile(is, savedFile);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Creates any missing parent directories and copies the stream in 1 KB chunks. Both streams
     * are closed in the finally block even when the copy fails. An exception skips
     * insertMediaRecord, so only complete files are registered.
     */
    public void copyToFile(InputStream sourceStream, File destinationFile) throws IOException {
        destinationFile.getParentFile().mkdirs();
        destinationFile.createNewFile();
        // The stream replaces the file's contents, so saving the same image twice leaves its bytes
        // there once.
        FileOutputStream os = new FileOutputStream(destinationFile);
        byte[] buffer = new byte[1024];
        int len;

        try {
            // read returns -1 at the end of the stream, which ends the loop.
            while ((len = sourceStream.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
        } finally {
            sourceStream.close();
            os.close();
        }
        insertMediaRecord(destinationFile);
    }


    // Registers the saved file in the media store; the column names come from the loaded preferences.
    private void insertMediaRecord(File destinationFile) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(pathPrefix+gesturePref,
                destinationFile.getAbsolutePath());
        contentValues.put(sharadinduPref, mediaType + "/*");
        contentValues.put(philPref, System.currentTimeMillis());

        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues);
    }

    /**
     * Ensures all directories in a provided path exist
     *
     * @param dirpath Directory to check
     * @return true if successful, false if there was a problem
     */
    public static boolean ensureDirectories(String dirpath) {
        // mkdirs also creates missing parents, and false is returned only when that call fails.
        File dir = new File(dirpath);

        if (!dir.exists()) {

            if (!dir.mkdirs()) {
                Log.e("yatiraja :: ", "ritz");
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onResume() {
        // The first resume after onCreate (count 1) does nothing. Each later one reloads the
        // orchestraPref interstitial when the gates pass, so one is loaded again after the user
        // returns from overhead or the share chooser. settings must already have been parsed by
        // then.
        super.onResume();

        prefs = this.getSharedPreferences("alliances", Context.MODE_PRIVATE);
        this.resumeCount++;
        prefs.getString("salaman", "").equals(approvedPref);

        if (resumeCount > 1) {
            boolean premises;
            if (resumeCount == 2) {
                if (!prefs.getString("salaman", "").equals(jelsoftPref)) {
                    prefs.getString("salaman", "").equals(jelsoftPref);
                }
                premises = true;
            } else {
                premises = false;
            }

            if (resumeCount > 2) {
                premises = true;
            }

            if (premises) {
                if (settings.vasu22== null)
                    settings.vasu22="";
                PlacementSettings orchestraPlacement = new PlacementSettings(settings.vasu22);

                if (AdManager.busyCount(this, orchestraPref) < orchestraPlacement.dailyShownCap && AdManager.sunnyCount(this, orchestraPref) < orchestraPlacement.dailyClickCap && prefs.getLong("turner",0)<1 && prefs.getBoolean("agharna", false))
                {
                    if (AdManager.isAdReady(this)) {
                        // When something is already loaded for another key, it is released with
                        // destroyAds before loading for orchestraPref. An existing load for the same
                        // key is left as is.
                        if (!AdManager.lastPlacement.equals(orchestraPref))
                       {
                            AdManager.destroyAds(this);
                            AdManager.setAdType(orchestraPlacement.network);
                            AdManager.loadInterstitialLogged(orchestraPlacement.adUnitId, this, orchestraPref);
                       }
                    } else
                    {
                        // When nothing is ready, the placement is loaded for orchestraPref.
                        AdManager.setAdType(orchestraPlacement.network);
                        AdManager.loadInterstitialLogged(orchestraPlacement.adUnitId, this, orchestraPref);
                    }


                }
            }

            if (premises == false) {
                finish();
            }
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result, the write permission, is checked before the pending save or share
        // is repeated.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission granted, execute the pending action
            switch (pendingPermissionAction) {
                case 1:
                    if (saveImageToDownloads(gallery.getSelectedItemPosition()))
                        showSavedMessage();
                    break;
                case 2:
                    shareImage(gallery.getSelectedItemPosition());
                    break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed on to AdManager without filtering by request code.
        AdManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks whether Google Play services are available
     */
    public boolean isPlayServicesAvailable(Context context) {
        // Returns true only for SUCCESS. Any other status, such as missing or outdated Play
        // services, counts as unavailable.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS)
            return true;
        else
            return false;
    }


    /**
     * A null active network means no connection at all.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    // Decodes the bundled encoded preference file and stores its key/value pairs.
    private String loadPrefsFromRaw() {
        String paKey="";

        BufferedReader br = null;
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.hoffman);
            br = new BufferedReader(new InputStreamReader(inputStream));
            // The buffer is sized by the stream's available byte count, and the contents are read
            // with a single call.
            char[] str_build = new char[inputStream.available()];
            br.read(str_build);
            br.close();
            String stLineTrim = new String(str_build);


            String keyString = xorKeyed("com.calneza.wallpaper.snakedulalwallpapergoogle", "repapllawlaludekans.repapllaw.ekans.moc");
            stLineTrim = hexXor(stLineTrim, keyString);
            editor = prefs.edit();


            String[] prefLines = stLineTrim.split("\n");
            for (int l = 0; l < prefLines.length; l++) {
                String currentLine = prefLines[l];
                // A line such as "a": "b" splits on quotes into ["", "a", ": ", "b"], giving key a
                // and value b. Lines with fewer than four pieces are skipped.
                String[] tokens = currentLine.split("\"");

                if (tokens.length > 3) {
                    String key = tokens[1];
                    String val = tokens[3];
                    editor.putString(key, val);
                }

            }
            // All pairs are applied together, once every line has been processed.
            editor.apply();
            prefs = this.getSharedPreferences("alliances", Context.MODE_PRIVATE);


        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }

        return paKey;
    }


}
