/*
 * Lists sports channel links scraped from the page in the "passiton" extra, each shown with the
 * icon from the "icons" extra, and plays the one tapped. onCreate sets the ad state, installs
 * process-wide HTTPS defaults and starts LoadChannelsTask, which fills the static channels list
 * and binds it to the grid. A tap copies that entry's link and title into selectedLink and
 * selectedTitle. ResolveLinkTask then replaces selectedLink with a link found on the channel's
 * page and picks a player from the PLAYER preference.
 */
package com.weldevel.liveL;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SportsScraper extends AppCompatActivity {

	GridAdapter adapter;
	static String titleKey = "title";
	static String linkKey = "link";
	GridView gridView;
	/**
	 * Static, so every instance of this activity shares it; each LoadChannelsTask run assigns a
	 * new list.
	 */
	static ArrayList<HashMap<String,String>> channels;
	String passedUrl;
	String iconUrl;
	SpinKitView spinner;
	String premiumState;
	private AdView adView;
	/**
	 * Written by the click handler; selectedLink is then overwritten by ResolveLinkTask, and its
	 * onPostExecute reads both.
	 */
	String selectedTitle;
	String selectedLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);
		spinner = (SpinKitView) findViewById(R.id.spin_kit);
		PrefsHelper.init(getApplicationContext());
		try {
			// A missing PREMIUM entry makes equals throw on null; the catch absorbs it and neither
			// ad branch runs.
			premiumState = PrefsHelper.read("PREMIUM", null);
			if (premiumState.equals("NOPREMIUM")) {
				MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
				adView = (AdView) findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			} else {
				adView = (AdView) findViewById(R.id.adView);
				adView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent i = getIntent();
		passedUrl = i.getStringExtra("passiton");
		iconUrl = i.getStringExtra("icons");
		final TrustManager[] trustManagers = new TrustManager[] {new X509TrustManager() {
			@Override
			public void checkClientTrusted(final X509Certificate[] chain,
										   final String authType) {
			}
			@Override
			public void checkServerTrusted(final X509Certificate[] chain,
										   final String authType) throws CertificateException {
				CertificateChecks.checkServerTrusted(chain, authType);
			}
			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return null;
			}
		} };
		HostnameVerifier myHostnameVerifier = new HostnameVerifier() {
			@Override
			public boolean verify(String s, SSLSession sslSession) {
				return CertificateChecks.verify(s, sslSession);
			}
		};

		// These defaults apply to every later HttpsURLConnection in the process; a
		// GeneralSecurityException is rethrown as an Error.
		try {
			System.setProperty("jsse.enableSNIExtension", "false");
			final SSLContext sslContext = SSLContext.getInstance("SSL");
			sslContext.init(null, trustManagers, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
				.getSocketFactory());
			HttpsURLConnection.setDefaultHostnameVerifier(myHostnameVerifier);
		} catch (final GeneralSecurityException e) {
			throw new ExceptionInInitializerError(e);
		}
		// The task can start before the listener is set, because onPostExecute runs on the UI
		// thread only after onCreate has returned.
		new LoadChannelsTask().execute();
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				HashMap<String, String> map = channels.get(position);
				selectedLink = map.get(linkKey);
				selectedTitle = map.get(titleKey);
				new ResolveLinkTask().execute();
			}
		});
	}

	private class ResolveLinkTask extends AsyncTask<Void, Void, Void> 
	{
    	@Override
		protected void onPreExecute() {
			super.onPreExecute();
			spinner.setVisibility(View.VISIBLE);
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			try { 
				Document doc = Jsoup.connect(selectedLink).get();
				// Uses the first anchor inside the first h3; if either is missing, the exception
				// is caught and selectedLink keeps the listing link, which is passed on to the
				// player.
				Element toggler = doc.select("h3").first()
		        		.select("a").first();
				selectedLink = toggler.attr("href");
			}	
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			//Stop Spinner
			spinner.setVisibility(View.INVISIBLE);
			String player = PrefsHelper.read("PLAYER", null);
			// A null or empty PLAYER and "internal" both open Player; the three package names pick
			// external apps; any other value starts nothing.
			if(TextUtils.isEmpty(player)) {
				try {
					Intent r = new Intent(SportsScraper.this, Player.class);
					r.putExtra("country", selectedLink);
					startActivity(r);
				} 
				catch (Exception e) {
					// The toast shown on failure has empty text.
					Toast.makeText(SportsScraper.this, "", Toast.LENGTH_LONG).show();
				}
			} else if(player.equals("internal")) {
				Intent r = new Intent(SportsScraper.this, Player.class);
				r.putExtra("country", selectedLink);
				startActivity(r);
			} else if(player.equals("mxplayerad")) {
				try {
					Intent mxplayer = new Intent(Intent.ACTION_VIEW);
					mxplayer.setData(Uri.parse(selectedLink));
					// setDataAndType replaces the data set on the line above.
					mxplayer.setDataAndType(Uri.parse(selectedLink), "video/*");
					mxplayer.putExtra("title",selectedTitle);
					mxplayer.putExtra("secure_uri", true);
					// setPackage limits the intent to that app; if it is not installed,
					// startActivity throws ActivityNotFoundException, caught below.
					mxplayer.setPackage("com.mxtech.videoplayer.ad");
					startActivity(mxplayer);
				} 
				catch (Exception e) {
					Toast.makeText(SportsScraper.this, "MX Player is not installed", Toast.LENGTH_LONG).show();
				}
			} else if(player.equals("mxplayerpro")) {
				try {
					Intent mxplayer = new Intent(Intent.ACTION_VIEW);
					mxplayer.setData(Uri.parse(selectedLink));
					mxplayer.setDataAndType(Uri.parse(selectedLink), "video/*");
					mxplayer.putExtra("title",selectedTitle);
					mxplayer.putExtra("secure_uri", true);
					mxplayer.setPackage("com.mxtech.videoplayer.pro");
					startActivity(mxplayer);
				} 
				catch (Exception e) {
					Toast.makeText(SportsScraper.this, "MX Player Pro is not installed", Toast.LENGTH_LONG).show();
				}
			} else if(player.equals("vlcplayer")) {
				try {
			    	Uri uri = Uri.parse(selectedLink);
				    Intent vlcchannel = new Intent(Intent.ACTION_VIEW);
				    vlcchannel.setPackage("org.videolan.vlc");
				    // Unlike setDataAndType, this also normalizes the URI scheme and MIME type to
				    // lower case.
				    vlcchannel.setDataAndTypeAndNormalize(uri, "video/*");
				    vlcchannel.putExtra("title",selectedTitle);
				    vlcchannel.putExtra("from_start", true);
				    startActivityForResult(vlcchannel, 42);
				} 
				catch (Exception e) {
					Toast.makeText(SportsScraper.this, "VLC Player is not installed", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	private class LoadChannelsTask extends AsyncTask<Void, Void, Void> 
	{
		/**
		 * Set only in the catch block; onPostExecute reads it to show the offline toast.
		 */
		boolean failed;
    	@Override
		protected void onPreExecute() {
			super.onPreExecute();
			spinner.setVisibility(View.VISIBLE);
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			channels = new ArrayList<HashMap<String,String>>();
			try { 

				Document doc = Jsoup.connect(passedUrl).get();
				// If no div id starts with "channel", String.valueOf gives "null", the reparsed
				// document has no ul, and get(1) throws, which sets failed.
				Element div_list = doc.select("div[id^=channel]").first();         
		
				Document doc2 = Jsoup.parse(String.valueOf(div_list));
				// Only the second ul inside that div holds the channel links.
				Elements links = doc2.select("ul").get(1)
		        			.select("li");
		        for (Element link : links) 
				{
					HashMap<String, String> map = new HashMap<String, String>();
					Element el = link.select("a").first();
					String event = el.text();
					String links1 = el.attr("href");	
					// E.g. "[HQ] Match - Android/iOS" becomes "Match".
					map.put(titleKey, event.replace("[HQ] ", "").replace(" - Android/iOS", ""));
					map.put(linkKey, links1);
					// Literal keys rather than the static ones; every entry gets the same icon
					// from the intent.
					map.put("icon", iconUrl);
					map.put("type", "sportslink");
					channels.add(map);					
				}
			}	
			catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// The grid is bound even after a failure, with whatever entries were added before the
			// exception.
			gridView = (GridView) findViewById(R.id.gridview);
			adapter = new GridAdapter(SportsScraper.this, channels);
			gridView.setAdapter(adapter);
			//Stop Spinner
			spinner.setVisibility(View.INVISIBLE);
			if (failed) Toast.makeText(SportsScraper.this, "Server Link is offline please try another", Toast.LENGTH_LONG).show();
		}
	}
}
