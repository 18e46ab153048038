/*
 * Shows a splash screen, checks for an app update, signs the user in and then moves on to the next
 * screen. onCreate asks for storage permissions, installs process-wide HTTPS defaults, reads the
 * installed version name and starts VersionCheckTask. If the remote version differs,
 * ApkDownloadTask saves the package in the cache folder and hands it to the installer. An equal
 * version, a failed check or a failed download calls scheduleLogin instead. After a five-second
 * delay, LoginTask sends the stored credentials, writes the premium flag and opens MainMenu or
 * splashcreenpost.
 */
package com.weldevel.liveL;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class SplashScreen extends AppCompatActivity {

    private ProgressDialog progressDialog;
    /**
     * Source that ApkDownloadTask fetches the update from; the download is saved locally under the
     * fixed name livelounge.apk.
     */
    private static String apkUrl = "https://files.example/Files/Android/livelounge/version/livelounge.apk";
    /**
     * Text of the version page, or "ERROR" when fetching it threw; compared with currentVersion.
     */
    String remoteVersion;
    /**
     * versionName of the installed package, set in onCreate before the version check starts.
     */
    String currentVersion;
    String username;
    String password;
    /**
     * Body text of the login reply; it stays null if the request threw, and onLoginResult treats
     * null as not premium.
     */
    String loginResponse;


    /**
     * The Handler is created on the main thread, so after 5000 ms the runnable reads the stored
     * credentials there and starts LoginTask. If that throws, login is skipped and the splash goes
     * straight to splashcreenpost with a fade, then finishes so that back does not return to it.
     */
    public void scheduleLogin() {
        new Handler().postDelayed(new Runnable() {

            public void run() {
                try {
                    username = PrefsHelper.read("USERNAME", null);
                    password = PrefsHelper.read("PASSWORD", null);
                    new LoginTask().execute();
                }
                catch(Exception ex) {
                    Intent theintent = new Intent(SplashScreen.this, splashcreenpost.class);
                    SplashScreen.this.startActivity(theintent);
                    SplashScreen.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    SplashScreen.this.finish();
                }

            }
        }, 5000);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crashlytics is registered first, so exceptions thrown later in onCreate are already
        // reported.
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.splashscreen);

        // Must run before any PrefsHelper read or write, including the ones in scheduleLogin and
        // LoginTask.
        PrefsHelper.init(getApplicationContext());

        // The same request code 123 is passed on both request paths below.
        int PERMISSION_ALL = 123;
        String[] PERMISSIONS = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // Runtime permission requests exist only from API 23 on. The request does not block:
        // onCreate goes on to the update check without waiting for the user's answer.
        if (Build.VERSION.SDK_INT >= 23) {
            // The two check results are summed; PERMISSION_GRANTED is 0, so one or two denials
            // make the sum non-zero.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // the splash has no view to show a rationale on: ask again at once
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            if (Build.VERSION.SDK_INT >= 23) {
                                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                            }
                        }
                    }.onClick(null);
                } else {
                    requestPermissions(PERMISSIONS, PERMISSION_ALL);
                }
            }
        }




        // Server chains are judged by CertificateChecks.checkServerTrusted; the client check does
        // nothing and no issuers are listed.
        javax.net.ssl.TrustManager[] trustManagers = new javax.net.ssl.TrustManager[]{new javax.net.ssl.X509TrustManager() {
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return null;
            }

            public void checkClientTrusted(X509Certificate[] certs, String authType) {
            }

            public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                CertificateChecks.checkServerTrusted(certs, authType);
            }

        }};

        HostnameVerifier hv = new HostnameVerifier() {
            public boolean verify(String hostname, SSLSession session) {
                return CertificateChecks.verify(hostname, session);
            }
        };


        // These are process-wide defaults, so they cover every later HttpsURLConnection, including
        // the one that ApkDownloadTask opens.
        try {
            System.setProperty("jsse.enableSNIExtension", "false");
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new java.security.SecureRandom());
            HttpsURLConnection
                    .setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(hv);
        } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }




        // The app looks up its own package; currentVersion must equal the remote text exactly for
        // the update to be skipped.
        PackageManager m = getPackageManager();
        PackageInfo p = null;
        try {
            p = m.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        assert p != null;
        currentVersion = p.versionName;


        try {
            // A NameNotFoundException from this call is ignored and startup goes on.
            org.c.a.b.a.e.a(SplashScreen.this);
        } catch (PackageManager.NameNotFoundException localNameNotFoundException)
        {
        }

        // Starts the chain of steps: version check, then either the update download or the delayed
        // login.
        new VersionCheckTask().execute();

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 0 is the download progress dialog that ApkDownloadTask asks for with showDialog(0);
        // any other id gives no dialog. A max of 100 matches the percent values published during
        // the download.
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

    private class VersionCheckTask extends AsyncTask<Void, Void, Void> {

        /**
         * Any failure to fetch the version text is stored as "ERROR" rather than thrown, so
         * onVersionChecked always has a value to compare.
         */
        protected Void fetchLatestVersion(Void... args) {
            try {
                Document doc = Jsoup.connect("").get();
                remoteVersion = doc.text();
            } catch (Exception e) {
                remoteVersion = "ERROR";
            }
            return null;
        }

        /**
         * The comparison is an exact string match: remote text equal to the installed versionName
         * leads to login, while any other text, older or newer, starts the download.
         */
        protected void onVersionChecked(Void args) {
            if (remoteVersion.equals("ERROR")) {
                scheduleLogin();
            } else if (!remoteVersion.equals(currentVersion)) {
                //update is available - download new APK from server
                new ApkDownloadTask().execute(apkUrl);
            } else {
                scheduleLogin();
            }
        }

        @Override
        protected Void doInBackground(Void... args) {
            return fetchLatestVersion(args);
        }

        @Override
        protected void onPostExecute(Void args) {
            onVersionChecked(args);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    private class LoginTask extends AsyncTask<Void, Void, Void> {

        /**
         * Username and password are URL-encoded as UTF-8 into the query string; String.valueOf
         * turns a null into "null" instead of throwing. Any exception leaves loginResponse
         * unchanged.
         */
        protected Void checkLogin(Void... args) {
            try {
                Document doc = Jsoup.connect("https://files.example/useregister/checklogin.php?username="+URLEncoder.encode(String.valueOf(username), "UTF-8")+"&password="+URLEncoder.encode(String.valueOf(password), "UTF-8")).get();
                loginResponse = doc.text();
            } catch (Exception e) {
            }
            return null;
        }
        protected void onLoginResult(Void args) {
            Intent theintent;
            // The user counts as premium when the reply contains a "1" anywhere: "1" or "ok 1"
            // stores ISPREMIUM and opens MainMenu. Any other reply, or no reply, stores NOPREMIUM,
            // which SeriesScraper reads to decide on ads.
            if(loginResponse != null && loginResponse.matches(".*1.*")) {
                PrefsHelper.write("PREMIUM", "ISPREMIUM");
                theintent = new Intent(SplashScreen.this, MainMenu.class);
            } else {
                PrefsHelper.write("PREMIUM", "NOPREMIUM");
                theintent = new Intent(SplashScreen.this, splashcreenpost.class);
            }
            // finish removes the splash so that back does not return to it.
            SplashScreen.this.startActivity(theintent);
            SplashScreen.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            SplashScreen.this.finish();
        }

        @Override
        protected Void doInBackground(Void... args) {
            return checkLogin(args);
        }

        @Override
        protected void onPostExecute(Void args) {
            onLoginResult(args);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Downloads the update, reports percent progress into dialog 0 and then opens the installer;
     * onPostExecute receives the saved path, or null.
     */
    class ApkDownloadTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // showDialog(0) goes through onCreateDialog, which creates progressDialog;
            // updateProgress depends on that dialog existing.
            SplashScreen.this.showDialog(0);
        }

        protected String downloadApk(String... fileUrl) {
            try {
                URL url = new URL(fileUrl[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // Content-Length serves as the 100% mark for the progress values.
                int length = connection.getContentLength();

                // The bytes are read from a second stream opened on url; the earlier connection
                // supplies only the length.
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // the app's own cache folder, which no other app can write to
                String apkPath =  "" + getCacheDir();
                File file = new File(apkPath);
                file.mkdirs();
                File outputFile = new File(file, "livelounge.apk");
                // Any copy left by an earlier update is removed first.
                if (outputFile.exists()) {
                    outputFile.delete();
                }

                OutputStream theoutput = new FileOutputStream(outputFile);
                byte data[] = new byte[1024];
                long total = 0;
                int count;

                // Progress example: with length 200000 and 50000 bytes read so far,
                // (50000*100)/200000 gives "25". total is a long, so total*100 does not overflow
                // an int.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress(""+(int)((total*100)/length));
                    theoutput.write(data, 0, count);
                }

                theoutput.flush();
                theoutput.close();
                input.close();
                // This path goes to onPostExecute; any exception makes the method return null
                // instead, which installApk treats as a failure.
                return outputFile.getPath();
            } catch (Exception e) {
            }
            return null;
        }
        /**
         * Runs on the UI thread with the percent string that publishProgress sent.
         */
        protected void updateProgress(String... progress) {
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        protected void installApk(String filePath) {
            // The dialog is closed first on both outcomes.
            dismissDialog(0);
            if (filePath == null) {
                // the download failed: go on as when no update could be checked
                scheduleLogin();
                return;
            }
            // The file path is rebuilt from the cache folder and the fixed name, which matches
            // where downloadApk wrote it; filePath itself is not used.
            String apkPath =  "" + getCacheDir();


            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The cache file is shared through a FileProvider under the authority packageName plus
            // ".fileprovider", which the manifest must declare with a path that covers the cache
            // folder. The read grant lets the installer open the file. On this path the splash
            // stays open and no login runs.
            intent.setDataAndType(FileProvider.getUriForFile(SplashScreen.this, getPackageName() + ".fileprovider", new File(apkPath + "/livelounge.apk")),"application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }

        @Override
        protected String doInBackground(String... fileUrl) {
            return downloadApk(fileUrl);
        }

        @Override
        protected void onPostExecute(String filePath) {
            installApk(filePath);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            updateProgress(progress);
        }
    }
}
