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
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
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

import com.weldevel.liveL.fragments.MainMenuFragment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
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
import app.core.PreferenceStore;
import app.core.StoragePermissionHelper;
import app.core.StringUtils;
import app.core.UpdateListener;
import app.core.VlcListener;
import app.core.Js;
import app.core.Ng;
import app.core.Og;
import app.core.Rs;
import app.core.XPa;
import app.core.eQa;
import app.core.hd;
import app.core.id;
import app.core.le;
import app.core.uQa;

public class MainActivity extends Og {
    public static String apkUrl = "https://service.example/viable/version/livelounge.apk";
    public String latestVersion;
    public String currentVersion;
    public ProgressDialog progressDialog;
    public MenuItem loginMenuItem;
    public MenuItem purchaseMenuItem;
    public String username = "";
    public String password = "";
    public String loginResult;
    public String pinCode;


    public static ProgressBar progressBar;
    public TextView marqueeText;


    public String versionTag;

    public void loadMarqueeText() {
        try {
            XPa pageResponse = Cache.fetch(AppSettings.marqueeUrl);
            eQa htmlPage = (eQa) pageResponse;
            String scrollText;
            try {
                uQa doc = htmlPage.b();
                scrollText = doc.k();
                scrollText = scrollText.replace("<html>", "");
                scrollText = scrollText.replace("<head>", "");
                scrollText = scrollText.replace("</head>", "");
                scrollText = scrollText.replace("<body>", "");
                scrollText = scrollText.replace("</body>", "");
                scrollText = scrollText.replace("</html>", "");
                Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
                marqueeText = (TextView) toolbar.findViewById(R.id.marque_scrolling_text);
                marqueeText.setText(scrollText);
                marqueeText.setSelected(true);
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
        a(toolbar);
        android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder().permitAll().build();
        android.os.StrictMode.setThreadPolicy(policy);
        PreferenceStore.init(this);

        int READ_EXTERNAL_STORAGE = PackageManager.PERMISSION_GRANTED;
        int WRITE_EXTERNAL_STORAGE = PackageManager.PERMISSION_GRANTED;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            READ_EXTERNAL_STORAGE = le.a(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            WRITE_EXTERNAL_STORAGE = le.a(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (READ_EXTERNAL_STORAGE + WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
                if (hd.a(this, Manifest.permission.READ_EXTERNAL_STORAGE) || hd.a(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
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
            AppSettings.loggedInFlag = PreferenceStore.getValue("false", "false");
        } catch (Exception ignored) {
            PreferenceStore.setValue("false", "false");
            AppSettings.loggedInFlag = "false";
        }

        //check pin
        try {
            pinCode = PreferenceStore.getValue("0000", "0000");
        } catch (Exception ignored) {
            pinCode = "0000";
            PreferenceStore.setValue("0000", "0000");
        }

        //get device ID
        try {
            AppSettings.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {

        }

        //setup scrolling text
        loadMarqueeText();

        //Create Main Menu and load Fragments
        id ft = (id) d().a();
        // 4097: fragment open transition
        ft.g = 4097;
        ft.a(R.id.layout_untuk_fragment, new MainMenuFragment());
        ft.a();
        //check app version
        new UpdateCheckTask().execute();
        if (AppSettings.loggedInFlag.equals("false")) {
            Cache.activity = this;
            Cache.load();
            Cache.refresh();
        }
    }


    public class UpdateCheckTask extends AsyncTask<Void, Object, Void> {
        //fetches the current version and the API key
        @Override
        public Void doInBackground(Void... args) {

            try {
                String versionUrl = "https://service.example/viable/version/currentversion.txt";
                XPa pageResponse = Cache.fetch(versionUrl);
                eQa htmlPage = (eQa) pageResponse;
                try {
                    uQa doc = htmlPage.b();
                    latestVersion = doc.u();
                    String keyUrl = "https://service.example/Files/Android/livelounge/api2019/keys.txt";
                    pageResponse = Cache.fetch(keyUrl);
                    htmlPage = (eQa) pageResponse;
                    try {
                        doc = htmlPage.b();
                        ApiKeyStore.key = doc.u();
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
            if (!latestVersion.equals("ERROR")) {
                if (!latestVersion.equals(currentVersion)) {
                    Js.a infoDialogBuilder = new Js.a(MainActivity.this);
                    infoDialogBuilder.p = "Update Available!";
                    infoDialogBuilder.q = "There is an update available to install this update press ok to continue to download and install the new version. Thank You.";
                    infoDialogBuilder.c = Rs.HEADER_WITH_ICON;
                    infoDialogBuilder.a(Integer.valueOf(R.drawable.update));
                    infoDialogBuilder.a(Boolean.valueOf(true));
                    infoDialogBuilder.x = "OK";
                    app.core.A = new UpdateListener(this);
                    Js infoDialog = new Js(infoDialogBuilder);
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
        if (id == R.id.nav_intplayer) {
            PreferenceStore.setValue("INTERNAL", "INTERNAL");
            msg = "Internal Player is set as default";
            showToast(msg);
        } else if (id == R.id.nav_mxplayer) {
            if (isPackageInstalled("com.mxtech.videoplayer.ad")) {
                PreferenceStore.setValue("INTERNAL", "MXPLAYER");
                msg = "MX Player is set as default";
                showToast(msg);
            } else {
                Js.a infoDialogBuilder = new Js.a(this);
                infoDialogBuilder.p = "Whoops!";
                infoDialogBuilder.q = "you do not have the free version of MX Player installed! Please install MX Player from your devices app store to use it.";
                infoDialogBuilder.c = Rs.HEADER_WITH_ICON;
                infoDialogBuilder.a(Integer.valueOf(R.drawable.alert));
                infoDialogBuilder.a(Boolean.valueOf(true));
                infoDialogBuilder.x = "OK";
                app.core.A = new MxPlayerListener(this);
                Js infoDialog = new Js(infoDialogBuilder);
                infoDialog.show();
            }
        } else if (id == R.id.nav_mxplayerpro) {
            if (isPackageInstalled("com.mxtech.videoplayer.pro")) {
                PreferenceStore.setValue("INTERNAL", "MXPLAYERPRO");
                msg = "MX Player Pro is set as default";
                showToast(msg);
            } else {
                Js.a infoDialogBuilder = new Js.a(this);
                infoDialogBuilder.p = "Whoops!";
                infoDialogBuilder.q = "you do not have the premium version of MX Player installed! Please install MX Player Pro from your devices app store to use it.";
                infoDialogBuilder.c = Rs.HEADER_WITH_ICON;
                infoDialogBuilder.a(Integer.valueOf(R.drawable.alert));
                infoDialogBuilder.a(Boolean.valueOf(true));
                infoDialogBuilder.x = "OK";
                app.core.A = new MxPlayerProListener(this);
                Js infoDialog = new Js(infoDialogBuilder);
                infoDialog.show();
            }
        } else if (id == R.id.nav_vlcplayer) {
            if (isPackageInstalled("org.videolan.vlc")) {
                PreferenceStore.setValue("INTERNAL", "VLCPLAYER");
                msg = "VLC Player is set as default";
                showToast(msg);
            } else {
                Js.a infoDialogBuilder = new Js.a(this);
                infoDialogBuilder.p = "Whoops!";
                infoDialogBuilder.q = "you do not have VLC Player installed! Please install VLC Player from your devices app store to use it.";
                infoDialogBuilder.c = Rs.HEADER_WITH_ICON;
                infoDialogBuilder.a(Integer.valueOf(R.drawable.alert));
                infoDialogBuilder.a(Boolean.valueOf(true));
                infoDialogBuilder.x = "OK";
                app.core.A = new VlcListener(this);
                Js infoDialog = new Js(infoDialogBuilder);
                infoDialog.show();
            }
        } else if (id == R.id.nav_alwaysask) {
            PreferenceStore.setValue("INTERNAL", "ASK");
            msg = "Always Ask is set as default";
            showToast(msg);
        } else if (id == R.id.nav_login) {
            Ng.a alert = new Ng.a(this, R.style.MyDialogTheme);
            alert.a.f = "Input Username";
            final EditText usernameIn = new EditText(this);
            usernameIn.setInputType(InputType.TYPE_CLASS_TEXT);
            alert.a.z = usernameIn;
            alert.a.y = 0;
            alert.a.E = false;
            alert.a.i = "OK";
            alert.a.k = new LoginInputListener(this, usernameIn);
            alert.a.l = "Cancel";
            alert.a.n = new LoginCancelListener(this);
            alert.b();
        } else if (id == R.id.nav_pinchange) {
            Ng.a alert = new Ng.a(this, R.style.MyDialogTheme);
            alert.a.f = "Input Current Pin (default 0000)";
            final EditText usernameIn = new EditText(this);
            usernameIn.setInputType(InputType.TYPE_CLASS_NUMBER);
            alert.a.z = usernameIn;
            alert.a.y = 0;
            alert.a.E = false;
            alert.a.i = "OK";
            alert.a.k = new PinInputListener(this, usernameIn);
            alert.a.l = "Cancel";
            alert.a.n = new PinCancelListener(this);
            alert.b();
        } else if (id == R.id.nav_purchase) {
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


        try {
            AppSettings.playerChoice = PreferenceStore.getValue("INTERNAL", null);
        } catch (Exception ignored) {
            AppSettings.playerChoice = "INTERNAL";
            PreferenceStore.setValue("INTERNAL", "INTERNAL");
        }

        return super.onOptionsItemSelected(item);
    }

    public class LoginCheckTask extends AsyncTask<Void, Object, Void> {
        //checks the entered login on the server
        @Override
        public Void doInBackground(Void... args) {
            try {
                String phpUrl = "https://service.example/useregister/checklogin.php?username="
                        + URLEncoder.encode(String.valueOf(username), "UTF-8")
                        + "&password=" + URLEncoder.encode(String.valueOf(password), "UTF-8");
                XPa pageResponse = Cache.fetch(phpUrl);
                eQa htmlPage = (eQa) pageResponse;
                try {
                    uQa doc = htmlPage.b();
                    loginResult = doc.u();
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
            if (loginResult.matches(".*1.*")) {
               displayToastFor(MainActivity.this, "you are now logged in - Please Restart LiveLounge!");
              PreferenceStore.setValue("false", "true");
            } else {
                showToastFor(MainActivity.this, "whoops wrong info supplied");
                PreferenceStore.setValue("false", "false");
            }
        }
    }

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

    public boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (final PackageManager.NameNotFoundException e) {
            return false;
        }
    }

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

    public static ProgressDialog getProgressDialog(MainActivity activity) {
        return activity.progressDialog;
    }

    public class ApkDownloadTask extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showDialog(0);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public String doInBackground(String... sUrl) {
            try {
                URL url = new URL(sUrl[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                String path;
                File file;
                path = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS.toString() + "/"));
                file = new File(path);
                file.mkdirs();
                File outputFile = new File(file, "livelounge.apk");
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                FileOutputStream output = new FileOutputStream(outputFile);

                byte[] data = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / fileLength));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception ignored) {

            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            getProgressDialog(MainActivity.this).setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(String note) {
            dismissDialog(0);
            String path;
            path = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS.toString() + "/"));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(StringUtils.concat(path, "/livelounge.apk"))), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Login and purchase are hidden once logged in.
        loginMenuItem = menu.findItem(R.id.nav_login);
        purchaseMenuItem = menu.findItem(R.id.nav_purchase);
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
        inflater.inflate(R.menu.menu_main, menu);
        return true;
    }


}
