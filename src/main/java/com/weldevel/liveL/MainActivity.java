/*
 * Main screen: onCreate sets up the toolbar, storage permissions, the login flag and pin from
 * PrefsHelper, and MainMenuFragment, then starts the marquee fetch and UpdateCheckTask.
 * UpdateCheckTask compares the server's version text with currentVersion, which loadVersionName
 * fills, and offers an update whose listener takes over from there. ApkDownloadTask saves the APK
 * to the cache folder while driving the dialog from onCreateDialog(0), then opens the installer.
 * The options menu stores the chosen player, opens login and pin dialogs, and shows the login and
 * purchase items according to AppSettings.loggedInFlag. LoginCheckTask reads the username and
 * password fields and stores its verdict through PrefsHelper.
 */
package com.weldevel.liveL;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.weldevel.liveL.fragments.MainMenuFragment;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.helper.HttpConnection;
import org.jsoup.nodes.Element;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import app.core.ApiKeyStore;
import app.core.AppSettings;
import app.core.Cache;
import app.core.LoginCancelListener;
import app.core.LoginInputListener;
import app.core.MxPlayerListener;
import app.core.MxPlayerProListener;
import app.core.PinCancelListener;
import app.core.PinInputListener;
import app.core.StoragePermissionHelper;
import app.core.UpdateListener;
import app.core.VlcListener;

public class MainActivity extends AppCompatActivity {
    /**
     * Download address of the update package; it is static, so it can be read without an activity
     * instance.
     */
    public static String apkUrl = "https://service.example/viable/version/livelounge.apk";
    /**
     * Text fetched by UpdateCheckTask, or "ERROR" when either server read fails; onPostExecute
     * compares it with currentVersion.
     */
    public String latestVersion;
    /**
     * versionName of this installed package, set by loadVersionName before each update check.
     */
    public String currentVersion;
    /**
     * Created by onCreateDialog(0) and updated by ApkDownloadTask.onProgressUpdate, so
     * showDialog(0) has to run before any progress arrives.
     */
    public ProgressDialog progressDialog;
    public MenuItem loginMenuItem;
    public MenuItem purchaseMenuItem;
    /**
     * Credentials read by LoginCheckTask when it builds its query; both start empty.
     */
    public String username = "";
    public String password = "";
    /**
     * Server reply text; it stays null if the request fails, and onPostExecute treats that as a
     * failed login.
     */
    public String loginResult;
    /**
     * Loaded in onCreate, with "0000" as the fallback.
     */
    public String pinCode;


    /**
     * Static so code outside this activity can show or hide the loading bar; onCreate hides it.
     */
    public static ProgressBar progressBar;
    public TextView marqueeText;


    public String versionTag;

    /**
     * Runs on a worker thread. It fetches the marquee page with Jsoup, strips the html, head and
     * body tags from its markup and posts the rest to the toolbar's scrolling TextView. Any
     * failure, such as a bad URL or a network error, is swallowed and the text stays unchanged.
     */
    public void loadMarqueeText() {
        try {
            Connection request = Jsoup.connect(AppSettings.marqueeUrl);
            String scrollText;
            try {
                Element doc = request.get();
                scrollText = doc.outerHtml();
                // Only these six tags are removed; other markup and the line breaks Jsoup adds
                // when printing remain, so <html><head></head><body>News</body></html> ends as
                // News surrounded by whitespace.
                scrollText = scrollText.replace("<html>", "");
                scrollText = scrollText.replace("<head>", "");
                scrollText = scrollText.replace("</head>", "");
                scrollText = scrollText.replace("<body>", "");
                scrollText = scrollText.replace("</body>", "");
                scrollText = scrollText.replace("</html>", "");
                final String marquee = scrollText;
                // Views may only be touched on the UI thread, so the text is handed over through
                // runOnUiThread, and it is copied into a final local so the lambda can capture it.
                runOnUiThread(() -> {
                    Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
                    marqueeText = (TextView) toolbar.findViewById(R.id.marque_scrolling_text);
                    marqueeText.setText(marquee);
                    // A marquee TextView only scrolls while it is selected.
                    marqueeText.setSelected(true);
                });
            } catch (Exception ignored) {

            }
        } catch (Exception ignored) {

        }
    }

    @SuppressLint("HardwareIds")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setLogo(R.drawable.toolbar_icon);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Allows all disk and network work on the main thread without StrictMode penalties.
        android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder().permitAll().build();
        android.os.StrictMode.setThreadPolicy(policy);
        // Must run before the PrefsHelper reads below.
        PrefsHelper.init(this);

        // Both start as granted, so devices below API 23, which grant permissions at install, skip
        // the check.
        int READ_EXTERNAL_STORAGE = PackageManager.PERMISSION_GRANTED;
        int WRITE_EXTERNAL_STORAGE = PackageManager.PERMISSION_GRANTED;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            READ_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both
            // are granted; granted plus denied gives -1 and enters this branch.
            if (READ_EXTERNAL_STORAGE + WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
                // When the system says an explanation is due, StoragePermissionHelper is built
                // with this activity; otherwise both permissions are requested together with
                // request code 123.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    StoragePermissionHelper storageHelper = new StoragePermissionHelper(this);
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                }
            }
        }

        //initialise progress bar
        progressBar = (ProgressBar) findViewById(R.id.source_progress);
        progressBar.setVisibility(View.INVISIBLE);

        //Check loggedInFlag and provide a default
        try {
            // Reads the login flag stored under the key "false". If the read throws, "false" is
            // written back and used, so onPrepareOptionsMenu and the Cache check below still get a
            // flag.
            AppSettings.loggedInFlag = PrefsHelper.getValue("false", "false");
        } catch (Exception ignored) {
            PrefsHelper.setValue("false", "false");
            AppSettings.loggedInFlag = "false";
        }

        //check pin
        try {
            // The pin follows the same fallback pattern under the key "0000".
            pinCode = PrefsHelper.getValue("0000", "0000");
        } catch (Exception ignored) {
            pinCode = "0000";
            PrefsHelper.setValue("0000", "0000");
        }

        //get device ID
        try {
            // If ANDROID_ID cannot be read, AppSettings.deviceId is simply left as it was.
            AppSettings.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {

        }

        //setup scrolling text (fetched off the main thread)
        new Thread(this::loadMarqueeText).start();

        //Create Main Menu and load Fragments
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Puts MainMenuFragment into the layout_untuk_fragment container; commit schedules the
        // change rather than applying it at once.
        ft.add(R.id.layout_untuk_fragment, new MainMenuFragment());
        ft.commit();
        //check app version
        new UpdateCheckTask().execute();
        // Cache is loaded only while the stored flag is "false", and its activity is set ahead of
        // load and refresh.
        if (AppSettings.loggedInFlag.equals("false")) {
            Cache.activity = this;
            Cache.load();
            Cache.refresh();
        }
    }


    /**
     * Fetches the latest version text and then the API key; onPostExecute offers the update only
     * when both reads succeeded.
     */
    public class UpdateCheckTask extends AsyncTask<Void, Object, Void> {
        //fetches the current version and the API key
        @Override
        public Void doInBackground(Void... args) {

            try {
                String versionUrl = "https://service.example/viable/version/currentversion.txt";
                Connection request = Jsoup.connect(versionUrl);
                try {
                    Element doc = request.get();
                    latestVersion = doc.text();
                    String keyUrl = "https://service.example/Files/Android/livelounge/api2019/keys.txt";
                    request = Jsoup.connect(keyUrl);
                    try {
                        doc = request.get();
                        // The key is fetched only after the version read succeeds. If the key read
                        // fails, latestVersion is overwritten with "ERROR", so no dialog appears
                        // even though a version was read.
                        ApiKeyStore.key = doc.text();
                    } catch (Exception ignored) {
                        latestVersion = "ERROR";
                    }
                } catch (Exception ignored) {
                    latestVersion = "ERROR";
                }
            } catch (Exception ignored) {
                latestVersion = "ERROR";
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadVersionName();
        }

        @Override
        public void onPostExecute(Void args) {
            // Any difference counts as an update, not only a higher number; "2.1" against "2.1.0"
            // opens the dialog, and so would an older server version.
            if (!latestVersion.equals("ERROR")) {
                if (!latestVersion.equals(currentVersion)) {
                    MaterialStyledDialog.Builder infoDialogBuilder = new MaterialStyledDialog.Builder(MainActivity.this);
                    infoDialogBuilder.setTitle("Update Available!");
                    infoDialogBuilder.setDescription("There is an update available to install this update press ok to continue to download and install the new version. Thank You.");
                    infoDialogBuilder.setStyle(Style.HEADER_WITH_ICON);
                    infoDialogBuilder.setIcon(R.drawable.update);
                    infoDialogBuilder.setCancelable(true);
                    infoDialogBuilder.setPositiveText("OK");
                    // UpdateListener, given this activity, handles the OK press.
                    infoDialogBuilder.onPositive(new UpdateListener(MainActivity.this));
                    MaterialStyledDialog infoDialog = infoDialogBuilder.build();
                    infoDialog.show();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        String msg = "";
        // The player choice is stored under the key "INTERNAL" as INTERNAL, MXPLAYER, MXPLAYERPRO,
        // VLCPLAYER or ASK.
        if (id == R.id.nav_intplayer) {
            PrefsHelper.setValue("INTERNAL", "INTERNAL");
            msg = "Internal Player is set as default";
            showToast(msg);
        } else if (id == R.id.nav_mxplayer) {
            // An external player is saved only when its package is installed; otherwise a dialog
            // explains why, its listener handles OK, and the stored choice stays as it was.
            if (isPackageInstalled("com.mxtech.videoplayer.ad")) {
                PrefsHelper.setValue("INTERNAL", "MXPLAYER");
                msg = "MX Player is set as default";
                showToast(msg);
            } else {
                MaterialStyledDialog.Builder infoDialogBuilder = new MaterialStyledDialog.Builder(this);
                infoDialogBuilder.setTitle("Whoops!");
                infoDialogBuilder.setDescription("you do not have the free version of MX Player installed! Please install MX Player from your devices app store to use it.");
                infoDialogBuilder.setStyle(Style.HEADER_WITH_ICON);
                infoDialogBuilder.setIcon(R.drawable.alert);
                infoDialogBuilder.setCancelable(true);
                infoDialogBuilder.setPositiveText("OK");
                infoDialogBuilder.onPositive(new MxPlayerListener(this));
                MaterialStyledDialog infoDialog = infoDialogBuilder.build();
                infoDialog.show();
            }
        } else if (id == R.id.nav_mxplayerpro) {
            if (isPackageInstalled("com.mxtech.videoplayer.pro")) {
                PrefsHelper.setValue("INTERNAL", "MXPLAYERPRO");
                msg = "MX Player Pro is set as default";
                showToast(msg);
            } else {
                MaterialStyledDialog.Builder infoDialogBuilder = new MaterialStyledDialog.Builder(this);
                infoDialogBuilder.setTitle("Whoops!");
                infoDialogBuilder.setDescription("you do not have the premium version of MX Player installed! Please install MX Player Pro from your devices app store to use it.");
                infoDialogBuilder.setStyle(Style.HEADER_WITH_ICON);
                infoDialogBuilder.setIcon(R.drawable.alert);
                infoDialogBuilder.setCancelable(true);
                infoDialogBuilder.setPositiveText("OK");
                infoDialogBuilder.onPositive(new MxPlayerProListener(this));
                MaterialStyledDialog infoDialog = infoDialogBuilder.build();
                infoDialog.show();
            }
        } else if (id == R.id.nav_vlcplayer) {
            if (isPackageInstalled("org.videolan.vlc")) {
                PrefsHelper.setValue("INTERNAL", "VLCPLAYER");
                msg = "VLC Player is set as default";
                showToast(msg);
            } else {
                MaterialStyledDialog.Builder infoDialogBuilder = new MaterialStyledDialog.Builder(this);
                infoDialogBuilder.setTitle("Whoops!");
                infoDialogBuilder.setDescription("you do not have VLC Player installed! Please install VLC Player from your devices app store to use it.");
                infoDialogBuilder.setStyle(Style.HEADER_WITH_ICON);
                infoDialogBuilder.setIcon(R.drawable.alert);
                infoDialogBuilder.setCancelable(true);
                infoDialogBuilder.setPositiveText("OK");
                infoDialogBuilder.onPositive(new VlcListener(this));
                MaterialStyledDialog infoDialog = infoDialogBuilder.build();
                infoDialog.show();
            }
        } else if (id == R.id.nav_alwaysask) {
            PrefsHelper.setValue("INTERNAL", "ASK");
            msg = "Always Ask is set as default";
            showToast(msg);
        } else if (id == R.id.nav_login) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            alert.setTitle("Input Username");
            final EditText usernameIn = new EditText(this);
            usernameIn.setInputType(InputType.TYPE_CLASS_TEXT);
            alert.setView(usernameIn);
            // LoginInputListener gets the EditText so it can read the typed username when OK is
            // pressed.
            alert.setPositiveButton("OK", new LoginInputListener(this, usernameIn));
            alert.setNegativeButton("Cancel", new LoginCancelListener(this));
            alert.show();
        } else if (id == R.id.nav_pinchange) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            alert.setTitle("Input Current Pin (default 0000)");
            final EditText pinIn = new EditText(this);
            pinIn.setInputType(InputType.TYPE_CLASS_NUMBER);
            alert.setView(pinIn);
            // The field accepts digits only, and PinInputListener gets it so it can read the
            // entered pin.
            alert.setPositiveButton("OK", new PinInputListener(this, pinIn));
            alert.setNegativeButton("Cancel", new PinCancelListener(this));
            alert.show();
        } else if (id == R.id.nav_purchase) {
            // ActivityNotFoundException is thrown when no app can open the link, and a toast
            // reports it.
            try {
                String url = "https://service.example/purchase.html";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                Toast.makeText(MainActivity.this, "No application can handle this request." + " Please install a web browser or check your URL.", Toast.LENGTH_LONG).show();
                exception.printStackTrace();
            }
        }


        // Runs after every menu item, so AppSettings.playerType follows the stored choice; a read
        // error resets it to INTERNAL.
        try {
            AppSettings.playerType = PrefsHelper.getValue("INTERNAL", "INTERNAL");
        } catch (Exception ignored) {
            AppSettings.playerType = "INTERNAL";
            PrefsHelper.setValue("INTERNAL", "INTERNAL");
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the username and password fields to the login script and keeps the reply text in
     * loginResult.
     */
    public class LoginCheckTask extends AsyncTask<Void, Object, Void> {
        //checks the entered login on the server
        @Override
        public Void doInBackground(Void... args) {
            try {
                // Both values are URL-encoded as UTF-8, so "a b&c" becomes "a+b%26c" and cannot
                // split the query.
                String phpUrl = "https://service.example/useregister/checklogin.php?username="
                        + URLEncoder.encode(String.valueOf(username), "UTF-8")
                        + "&password=" + URLEncoder.encode(String.valueOf(password), "UTF-8");
                Connection pageResponse = Jsoup.connect(phpUrl);
                HttpConnection htmlPage = (HttpConnection) pageResponse;
                try {
                    Element doc = htmlPage.get();
                    loginResult = doc.text();
                } catch (Exception ignored) {

                }
            } catch (Exception ignored) {

            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void args) {
            // Any reply containing the digit 1 counts as success, e.g. "1" or "10"; a null reply
            // from a failed request counts as failure.
            if (loginResult != null && loginResult.matches(".*1.*")) {
               displayToastFor(MainActivity.this, "you are now logged in - Please Restart LiveLounge!");
              // Only the stored flag changes, while AppSettings.loggedInFlag is read in onCreate,
              // which is why the menu changes only after a restart.
              PrefsHelper.setValue("false", "true");
            } else {
                showToastFor(MainActivity.this, "whoops wrong info supplied");
                PrefsHelper.setValue("false", "false");
            }
        }
    }

    /**
     * Static wrappers that show a short toast on the given activity; this pair and
     * displayToastFor/displayToast behave the same.
     */
    public static void showToastFor( MainActivity activity, String text) {
        activity.showToast(text);
    }

    public final void showToast(String text) {
        Toast.makeText(MainActivity.this,text,Toast.LENGTH_SHORT).show();
    }

    public static void displayToastFor(MainActivity activity, String text) {
        activity.displayToast(text);
    }

    public final void displayToast(String text) {
        Toast.makeText(MainActivity.this,text,Toast.LENGTH_SHORT).show();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * maps to false.
     */
    public boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (final PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Reads versionName from this app's own package info into currentVersion.
     */
    public void loadVersionName() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        currentVersion = info.versionName;
    }

    /**
     * Builds the managed dialog for id 0, which ApkDownloadTask requests through showDialog(0);
     * the maximum of 100 matches the percentages it publishes, and other ids return null.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Downloading Update. Please wait...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(true);
                progressDialog.show();
                return progressDialog;
            default:
                return null;
        }
    }

    /**
     * Downloads the APK at the first argument's URL into the cache folder, reports percent
     * progress, then launches the package installer. It returns null on success and "ERROR" on any
     * exception.
     */
    public class ApkDownloadTask extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showDialog(0);
        }

        @Override
        public String doInBackground(String... sUrl) {
            try {
                URL url = new URL(sUrl[0]);
                // This first connection only supplies the content length; the bytes are read from
                // a second stream that url.openStream opens.
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                String path;
                File file;
                // the app's own cache folder, which no other app can write to
                path = String.valueOf(getCacheDir());
                file = new File(path);
                file.mkdirs();
                File outputFile = new File(file, "livelounge.apk");
                // Any older livelounge.apk is removed before the new one is written.
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                FileOutputStream output = new FileOutputStream(outputFile);

                byte[] data = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // total is a long, so total * 100 cannot overflow on large files; 512000 of
                    // 2048000 bytes gives 25. fileLength is -1 when the server sends no length,
                    // which yields negative values, and 0 throws and ends in "ERROR".
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / fileLength));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception ignored) {
                return "ERROR";
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // Progress arrives as text and is parsed back to an int for the dialog.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(String note) {
            // The dialog is dismissed first so it also closes when the download failed.
            dismissDialog(0);
            if (note != null) {
                showToast("Update download failed. Please try again later.");
                return;
            }
            String path;
            path = String.valueOf(getCacheDir());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The file is shared through the FileProvider whose authority is the package name plus
            // ".fileprovider", which must be declared for this app, and the path must match the
            // one written in doInBackground.
            intent.setDataAndType(FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", new File(path + "/livelounge.apk")), "application/vnd.android.package-archive");
            // The read grant lets the installer open the content URI, and NEW_TASK starts it in
            // its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Login and purchase are hidden once logged in.
        loginMenuItem = menu.findItem(R.id.nav_login);
        purchaseMenuItem = menu.findItem(R.id.nav_purchase);
        // Any value other than "true", including "false" after a failed login, shows both items;
        // returning true lets the menu appear.
        if (AppSettings.loggedInFlag.equals("true")) {
            loginMenuItem.setVisible(false);
            purchaseMenuItem.setVisible(false);
        } else {
            loginMenuItem.setVisible(true);
            purchaseMenuItem.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates menu_main, whose items onPrepareOptionsMenu then adjusts.
        inflater.inflate(R.menu.menu_main, menu);
        return true;
    }


}
