package com.weldevel.liveL;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.weldevel.liveL.youtube.YoutubePlay;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaylistScraper extends AppCompatActivity {

    // Map keys for playlist items
    static String KEY_TITLE = "title";
    static String KEY_LINK = "link";
    static String KEY_ICON = "icon";
	static String KEY_TYPE = "type";

    String pageUrl;
    String streamUrl;
    String referer;
    static ArrayList<HashMap<String, String>> playlistItems;

    private AdView adView;
    SpinKitView spinner;

	String premiumStatus;
	String apiType;
	String selectedUrl;
	String selectedTitle;
	GridView gridView;
    GridAdapter adapter;
	String passOn;
	String iconsSetting;
	View backgroundView;
	org.json.JSONObject jsonRoot;
	org.json.JSONArray jsonArray;
	String catId;
	String userAgent;
	String innerHtmlExpr;
	String urlPrefix;
	String arrayVarName;
	String arrayData;
	String elementId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenu);

        spinner = (SpinKitView) findViewById(R.id.spin_kit);

        // Setting for the ads so if it is premium they will not show
        PrefsHelper.init(getApplicationContext());
        try {
            premiumStatus = PrefsHelper.getString("PREMIUM", null);
            if (premiumStatus.equals("NOPREMIUM")) {
                MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
                adView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else {
                adView.setVisibility(AdView.INVISIBLE);
            }
        } catch(Exception e) {

		}

        // Read the extras passed by the calling activity
        Intent intent = getIntent();
		passOn = intent.getStringExtra("passiton");
        apiType = intent.getStringExtra("type");
		iconsSetting = intent.getStringExtra("icons");

		// Bypass HTTPS blockages
		System.setProperty("jsse.enableSNIExtension", "false");

		// Call the background running AsyncTask to get the info from server
		if(apiType.equals("apiuk")) {
			catId = "1";
			PlaylistLoader pl = new PlaylistLoader();
			pl.execute();
		} else if(apiType.equals("apiusa")) {
			catId = "2";
			PlaylistLoader pl = new PlaylistLoader();
			pl.execute();
		} else if(apiType.equals("apiskysports")) {
			catId = "3";
			PlaylistLoader pl = new PlaylistLoader();
			pl.execute();
		} else if(apiType.equals("apibtsports")) {
			catId = "4";
			PlaylistLoader pl = new PlaylistLoader();
			pl.execute();
		} else if(apiType.equals("apieurosports")) {
			catId = "5";
			PlaylistLoader pl = new PlaylistLoader();
			pl.execute();
		} else if(apiType.equals("apiothersports")) {
			catId = "6";
			PlaylistLoader pl = new PlaylistLoader();
			pl.execute();
		} else if(apiType.equals("apispecialevent")) {
			catId = "7";
			setContentView(R.layout.mainmenuspecial);
			backgroundView = findViewById(R.id.relativemain);
			try {
				Glide
						.with(this)
						.asBitmap()
						.load("https://media.example/Files/Android/livelounge/logos/specialevents/sp2.png")
						.apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
						.skipMemoryCache(true))
						.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
							@Override
							public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
								BitmapDrawable d = new BitmapDrawable(getApplicationContext().getResources(), resource);
								backgroundView.setBackground(d);
							}
						});
			} catch(Exception e) {

			}
			PlaylistLoader pl = new PlaylistLoader();
			pl.execute();
		}

        // Assign the GridView and a listener to open new streams when item in the list is clicked
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, android.view.View v, int position, long id) {
                
				HashMap<String, String> item = playlistItems.get(position);
				selectedUrl = item.get(KEY_LINK);
				selectedTitle = item.get(KEY_TITLE);
				// no stream of an earlier channel: a scraper that finds none hands the player none
				streamUrl = null;

                // Pick the player or the scraper according to the stream URL
                if(selectedUrl.matches(".*liveonlinetv247.*")) {
                    pageUrl = selectedUrl ;
                    LiveOnlineTv247Scraper loltvs = new LiveOnlineTv247Scraper();
                    loltvs.execute();
                } else if(selectedUrl.matches(".*\\.ts.*")) {
                    Intent i = new Intent(PlaylistScraper.this, Player.class);
                    i.putExtra("country", selectedUrl);
                    startActivity(i);
                } else if(selectedUrl.matches(".*\\.m3u8.*")) {
					Intent i = new Intent(PlaylistScraper.this, Player.class);
					i.putExtra("country", selectedUrl);
					startActivity(i);
                } else if(selectedUrl.matches(".*widestream.*")) {
                    pageUrl = selectedUrl ;
                    WidestreamScraper wds = new WidestreamScraper();
                    wds.execute();
                } else if(selectedUrl.matches(".*b-c-e.*")) {
                    pageUrl = selectedUrl ;
                    BceScraper bce = new BceScraper();
                    bce.execute();
                } else if(selectedUrl.matches(".*streaming-hub.*")) {
                    pageUrl = selectedUrl ;
                    StreamingHubScraper shs = new StreamingHubScraper();
                    shs.execute();
                } else if(selectedUrl.matches(".*kesintisiz.*")) {
                    pageUrl = selectedUrl ;
                    KesintisizScraper ksz = new KesintisizScraper();
                    ksz.execute();
                } else if(selectedUrl.matches(".*vvcast.*")) {
					pageUrl = selectedUrl ;
					VvcastScraper vs = new VvcastScraper();
					vs.execute();
				} else if(selectedUrl.matches(".*canlitvlive.*")) {
					pageUrl = selectedUrl ;
					CanlitvLiveScraper cls = new CanlitvLiveScraper();
					cls.execute();
                } else if(selectedUrl.matches(".*vlive.*")) {
                    pageUrl = selectedUrl ;
                    VvcastScraper vs = new VvcastScraper();
                    vs.execute();
                } else if(selectedUrl.matches(".*iptvpourvlc.*")) {
					pageUrl = selectedUrl ;
					IptvPourVlcScraper ipvs = new IptvPourVlcScraper();
					ipvs.execute();
                } else if(selectedUrl.matches(".*stream4free.*")) {
                    pageUrl = selectedUrl ;
                    Stream4FreeScraper s4fs = new Stream4FreeScraper();
                    s4fs.execute();
                } else if(selectedUrl.matches(".*unblocked.*")) {
                    pageUrl = selectedUrl ;
                    UnblockedScraper us = new UnblockedScraper();
                    us.execute();
                } else if(selectedUrl.matches(".*mytvonline.*")) {
                    pageUrl = selectedUrl ;
                    MyTvOnlineScraper mtos = new MyTvOnlineScraper();
                    mtos.execute();
                } else if(selectedUrl.matches(".*canlitv.*")) {
                    pageUrl = selectedUrl ;
                    CanlitvScraper cs = new CanlitvScraper();
                    cs.execute();
                } else if(selectedUrl.matches(".*parsatv.*")) {
                    pageUrl = selectedUrl ;
                    ParsaTvScraper pss = new ParsaTvScraper();
                    pss.execute();
                } else if(selectedUrl.matches(".*besta.*")) {
                    pageUrl = selectedUrl ;
                    BestaScraper bs = new BestaScraper();
                    bs.execute();
                } else if(selectedUrl.matches(".*glaz.*")) {
                    pageUrl = selectedUrl ;
                    GlazScraper gs = new GlazScraper();
                    gs.execute();
                } else if(selectedUrl.matches(".*kumanda.*")) {
                    pageUrl = selectedUrl ;
                    KumandaScraper ks = new KumandaScraper();
                    ks.execute();
                } else {
					Intent i = new Intent(PlaylistScraper.this, Player.class);
					i.putExtra("country", selectedUrl);
					startActivity(i);
				}
            }

        });
	}

	private class PlaylistLoader extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.setVisibility(View.VISIBLE);
        } 

        @Override
        protected Void doInBackground(Void... params) {
        	playlistItems = new ArrayList<HashMap<String, String>>();
			try {
				AppInitializer.initialize(PlaylistScraper.this);
				jsonRoot = JsonFetcher.getJsonFromUrl("http://api.media.example/Files/Android/livelounge/api/cat_id/"+catId);
				try {
					jsonArray = jsonRoot.getJSONArray("ALL_IN_ONE_VIDEO");
					for (int i = 0; i < jsonArray.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						jsonRoot = jsonArray.getJSONObject(i);
						map.put("title", jsonRoot.getString("video_title"));
						map.put("link", jsonRoot.getString("video_url"));
						map.put("icon", jsonRoot.getString("video_thumbnail_b"));
						playlistItems.add(map);
					}
				} catch (org.json.JSONException e) {
					Log.e("Error", e.getMessage());
				}
			} catch(Exception e) {
				Log.e("Error", String.valueOf(e));
			}
			return null ;
		}

        @Override
        protected void onPostExecute(Void result) {

        	// Building the lists
			gridView = (GridView) findViewById(R.id.gridview);
			adapter = new GridAdapter(PlaylistScraper.this,playlistItems);
			gridView.setAdapter(adapter);

            // Remove the spinner when done
			spinner.setVisibility(View.INVISIBLE);

        }

    }

	private class LiveOnlineTv247Scraper extends AsyncTask<Void,Void,Void> {

		protected Void doInBackground(Void... params) {
			try {
				org.jsoup.nodes.Document start = org.jsoup.Jsoup.connect(pageUrl).header("Accept-Encoding", "gzip, deflate").ignoreContentType(true).userAgent(userAgent).referrer(referer).maxBodySize(0).timeout(10*1000).get();
				String startPage = start.html();
				Pattern pStream = Pattern.compile("source: \"(.*m3u8.*?)\"");
				Matcher mStream = pStream.matcher(startPage);
				while (mStream.find())
				{
					streamUrl = mStream.group(1);
				}
			}  catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			Intent i = new Intent(PlaylistScraper.this, Player.class);
			i.putExtra("country", streamUrl);
			i.putExtra("referer", referer);
			startActivity(i);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			userAgent = "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.99 Safari/537.36";
			referer = "https://m.liveonlinetv247.info/";
		}
	}

	private class WidestreamScraper extends AsyncTask<Void,Void,Void> {

		protected Void doInBackground(Void... params) {
			try {
				org.jsoup.nodes.Document start = org.jsoup.Jsoup.connect(pageUrl).header("Accept-Encoding", "gzip, deflate").ignoreContentType(true).userAgent(userAgent).referrer(referer).maxBodySize(0).timeout(10*1000).get();
				String startPage = start.html();
                Pattern pStream = Pattern.compile("file:\"(.*?)\"");
                Matcher mStream = pStream.matcher(startPage);
                while (mStream.find())
                {
                    streamUrl = mStream.group(1);
                }
			}  catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			Intent i = new Intent(PlaylistScraper.this, Player.class);
			i.putExtra("country", streamUrl);
			startActivity(i);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			userAgent = "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.99 Safari/537.36";
			referer = "https://widestream.io/";
		}
	}

	private class BceScraper extends AsyncTask<Void,Void,Void> {

		protected Void doInBackground(Void... params) {
			try {
				org.jsoup.nodes.Document start = org.jsoup.Jsoup.connect(pageUrl).header("Accept-Encoding", "gzip, deflate").ignoreContentType(true).userAgent(userAgent).referrer(referer).maxBodySize(0).timeout(10*1000).get();
				String startPage = start.html();
				Pattern pStream = Pattern.compile("source: \"(.*http.*m3u8.*?)\"");
				Matcher mStream = pStream.matcher(startPage);
				while (mStream.find())
				{
					streamUrl = mStream.group(1);
				}
			}  catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			Intent i = new Intent(PlaylistScraper.this, Player.class);
			i.putExtra("country", streamUrl);
			startActivity(i);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			userAgent = "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.99 Safari/537.36";
			referer = "http://live.b-c-e.us/";
		}
	}


	private class StreamingHubScraper extends AsyncTask<Void,Void,Void> {

		protected Void doInBackground(Void... params) {
			try {
				org.jsoup.nodes.Document start = org.jsoup.Jsoup.connect(pageUrl).header("Accept-Encoding", "gzip, deflate").ignoreContentType(true).userAgent(userAgent).referrer(referer).maxBodySize(0).timeout(10*1000).get();
				String startPage = start.html();
				Pattern pStream = Pattern.compile("source: \"(.*http.*m3u8.*?)\"");
				Matcher mStream = pStream.matcher(startPage);
				while (mStream.find())
				{
					streamUrl = mStream.group(1);
				}
			}  catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			Intent i = new Intent(PlaylistScraper.this, Player.class);
			i.putExtra("country", streamUrl);
			startActivity(i);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			userAgent = "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.99 Safari/537.36";
			referer = "http://www.streaming-hub.com/";
		}
	}

	private class KesintisizScraper extends AsyncTask<Void,Void,Void> {

		protected Void doInBackground(Void... params) {
			try {
				org.jsoup.nodes.Document start = org.jsoup.Jsoup.connect(pageUrl).header("Accept-Encoding", "gzip, deflate").ignoreContentType(true).userAgent(userAgent).referrer(referer).maxBodySize(0).timeout(10*1000).get();
				String startPage = start.html();
				Pattern pStream = Pattern.compile("file: '(.*https.*m3u8.*?)'");
				Matcher mStream = pStream.matcher(startPage);
				while (mStream.find())
				{
					streamUrl = mStream.group(1);
				}
			}  catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			Intent i = new Intent(PlaylistScraper.this, Player.class);
			i.putExtra("country", streamUrl);
			startActivity(i);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			userAgent = "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.99 Safari/537.36";
			referer = "http://kesintisiz.tv/";
		}
	}

	private class VvcastScraper extends AsyncTask<Void,Void,Void> {

		protected Void doInBackground(Void... params) {
			try {
				org.jsoup.nodes.Document start = org.jsoup.Jsoup.connect(pageUrl).header("Accept-Encoding", "gzip, deflate").ignoreContentType(true).userAgent(userAgent).referrer(referer).maxBodySize(0).timeout(10*1000).get();
				String startPage = start.html();
				Pattern pInnerHtml = Pattern.compile("return(.*?)innerHTML");
				Matcher mInnerHtml = pInnerHtml.matcher(startPage);
				while (mInnerHtml.find())
				{
					innerHtmlExpr = mInnerHtml.group(1);
				}
				String cleanedInnerHtmlExpr = innerHtmlExpr.replace("\",\"", "");
				cleanedInnerHtmlExpr = cleanedInnerHtmlExpr.replace("\\/", "/");
				Pattern pUrlPrefix = Pattern.compile("\\[\"(.*?)\"]");
				Matcher mUrlPrefix = pUrlPrefix.matcher(cleanedInnerHtmlExpr);
				while (mUrlPrefix.find())
				{
					urlPrefix = mUrlPrefix.group(1);
				}
				Pattern pArrayVarName = Pattern.compile("join\\(\"\"\\) \\+ (.*?)\\.join");
				Matcher mArrayVarName = pArrayVarName.matcher(cleanedInnerHtmlExpr);
				while (mArrayVarName.find())
				{
					arrayVarName = mArrayVarName.group(1);
				}
				Pattern pElementId = Pattern.compile("getElementById\\(\"(.*?)\"\\)");
				Matcher mElementId = pElementId.matcher(cleanedInnerHtmlExpr);
				while (mElementId.find())
				{
					elementId = mElementId.group(1);
				}
				Pattern pArrayData = Pattern.compile("var "+arrayVarName+" = \\[\"(.*?)\"];");
				Matcher mArrayData = pArrayData.matcher(startPage);
				while (mArrayData.find())
				{
					arrayData = mArrayData.group(1);
				}
				String valueFromElementId = start.getElementById(elementId).text();
				String cleanedArrayData = arrayData.replace("\",\"", "");
				streamUrl = urlPrefix + cleanedArrayData + valueFromElementId ;
			}  catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			Intent i = new Intent(PlaylistScraper.this, Player.class);
			i.putExtra("country", streamUrl);
			startActivity(i);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			userAgent = "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.99 Safari/537.36";
			referer = "http://cricbox.net/";
		}
	}

	private class CanlitvLiveScraper extends AsyncTask<Void,Void,Void> {

		protected Void doInBackground(Void... params) {
			try {
				org.jsoup.nodes.Document start = org.jsoup.Jsoup.connect(pageUrl).ignoreContentType(true).userAgent(userAgent).maxBodySize(0).timeout(10*1000).get();
				String startPage = start.html();
				Pattern pStream = Pattern.compile("file : \"(.*?)\"");
				Matcher mStream = pStream.matcher(startPage);
				while (mStream.find())
				{
					streamUrl = mStream.group(1);
				}
			}  catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			Intent i = new Intent(PlaylistScraper.this, Player.class);
			i.putExtra("country", streamUrl);
			i.putExtra("referer", pageUrl);
			startActivity(i);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			userAgent = "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.99 Safari/537.36";
		}
	}

	private class CanlitvScraper extends AsyncTask<Void,Void,Void> {

		protected Void doInBackground(Void... params) {
			try {
				org.jsoup.nodes.Document start = org.jsoup.Jsoup.connect(pageUrl).ignoreContentType(true).referrer(referer).maxBodySize(0).timeout(10*1000).get();
				String startPage = start.html();
				Pattern pStream = Pattern.compile("file: \"(.*m3u8.*?)\"");
				Matcher mStream = pStream.matcher(startPage);
				while (mStream.find())
				{
					streamUrl = mStream.group(1);
				}
			}  catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			Intent i = new Intent(PlaylistScraper.this, Player.class);
			i.putExtra("country", streamUrl);
			i.putExtra("referer", referer);
			startActivity(i);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			referer = "https://www.canlitv.com";
		}
	}

	private class MyTvOnlineScraper extends AsyncTask<Void,Void,Void> {

		protected Void doInBackground(Void... params) {
			try {
				org.jsoup.nodes.Document start = org.jsoup.Jsoup.connect(pageUrl).header("Accept-Encoding", "gzip, deflate").ignoreContentType(true).userAgent(userAgent).referrer(referer).maxBodySize(0).timeout(10*1000).get();
				String startPage = start.html();
				streamUrl = "NONE" ;
				try {
					Pattern pStream = Pattern.compile("file: \"(.*m3u8.*?)\"");
					Matcher mStream = pStream.matcher(startPage);
					while (mStream.find())
					{
						streamUrl = mStream.group(1);
						referer = pageUrl ;
					}
					try {
						// The stream URL points to a playlist; keep its last line
						URL url = new URL(streamUrl);
						BufferedReader in = new BufferedReader(
								new InputStreamReader(url.openStream()));
						String inputLine;
						while ((inputLine = in.readLine()) != null)
						streamUrl = inputLine ;
						in.close();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				try {
					Pattern pStream = Pattern.compile("source: \"(.*m3u8.*?)\"");
					Matcher mStream = pStream.matcher(startPage);
					while (mStream.find())
					{
						if(streamUrl.equals("NONE")) {
							streamUrl = mStream.group(1);
						}
					}
				}  catch(Exception e) {
					e.printStackTrace();
				}
				try {
					org.jsoup.nodes.Element  iframe = start.select("iframe").first();
					String streamVal = iframe.attr("src");
					if(streamUrl.equals("NONE")) {
						streamUrl = streamVal ;
					} else {
						// the stream found above stays
					}

				}  catch(Exception e) {
					e.printStackTrace();
				}
			}  catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			if(streamUrl != null && streamUrl.matches(".*youtube.*")) {
				String streamId = streamUrl.replace("https://www.youtube.com/embed/", "");
				streamId = streamId.replace("?autoplay=true", "");
				Intent i = new Intent(PlaylistScraper.this, YoutubePlay.class);
				i.putExtra("id", streamId);
				startActivity(i);
			} else if(streamUrl != null && streamUrl.matches(".*filmon.*")) {
				Intent i = new Intent(PlaylistScraper.this, Player.class);
				i.putExtra("country", streamUrl);
				startActivity(i);
			} else {
				Intent i = new Intent(PlaylistScraper.this, Player.class);
				i.putExtra("country", streamUrl);
				i.putExtra("referer", referer);
				startActivity(i);
			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
			userAgent = "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.99 Safari/537.36";
			referer = "https://www.mytvonline.org";
		}
	}

	private class UnblockedScraper extends AsyncTask<Void,Void,Void> {

		protected Void doInBackground(Void... params) {
			try {
				org.jsoup.nodes.Document start = org.jsoup.Jsoup.connect(pageUrl).header("Accept-Encoding", "gzip, deflate").ignoreContentType(true).userAgent(userAgent).referrer(referer).maxBodySize(0).timeout(10*1000).get();
				org.jsoup.nodes.Element source = start.select("source").first();
				streamUrl = source.attr("src");
			}  catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			Intent i = new Intent(PlaylistScraper.this, Player.class);
			i.putExtra("country", "https:"+streamUrl);
			i.putExtra("referer", referer);
			startActivity(i);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			userAgent = "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.99 Safari/537.36";
			referer = pageUrl;
		}
	}

	private class Stream4FreeScraper extends AsyncTask<Void,Void,Void> {

		protected Void doInBackground(Void... params) {
			try {
				org.jsoup.nodes.Document start = org.jsoup.Jsoup.connect(pageUrl).header("Accept-Encoding", "gzip, deflate").ignoreContentType(true).userAgent(userAgent).maxBodySize(0).timeout(10*1000).get();
				System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>> THE SOURCE : "+start);
				org.jsoup.nodes.Element source = start.select("source").first();
				streamUrl = source.attr("src");
			}  catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			Intent i = new Intent(PlaylistScraper.this, Player.class);
			i.putExtra("country", streamUrl);
			i.putExtra("referer", referer);
			startActivity(i);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			userAgent = "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.99 Safari/537.36";
			referer = pageUrl;
		}
	}

	private class IptvPourVlcScraper extends AsyncTask<Void,Void,Void> {

		protected Void doInBackground(Void... params) {
			try {
				org.jsoup.nodes.Document start = org.jsoup.Jsoup.connect(pageUrl).header("Accept-Encoding", "gzip, deflate").ignoreContentType(true).userAgent(userAgent).maxBodySize(0).timeout(10*1000).get();
				String startPage = start.html();
				Pattern pStream = Pattern.compile("var iptv=\"(.*?)\";");
				Matcher mStream = pStream.matcher(startPage);
				while (mStream.find())
				{
					streamUrl = mStream.group(1);
				}
			}  catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			Intent i = new Intent(PlaylistScraper.this, Player.class);
			i.putExtra("country", streamUrl);
			startActivity(i);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			userAgent = "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.99 Safari/537.36";
		}
	}

	private class ParsaTvScraper extends AsyncTask<Void,Void,Void> {

		protected Void doInBackground(Void... params) {
			try {
				org.jsoup.nodes.Document start = org.jsoup.Jsoup.connect(pageUrl).ignoreContentType(true).referrer(referer).maxBodySize(0).timeout(10*1000).get();
				String startPage = start.html();
				Pattern pStream = Pattern.compile("file: \"(.*m3u8.*?)\"");
				Matcher mStream = pStream.matcher(startPage);
				while (mStream.find())
				{
					streamUrl = mStream.group(1);
				}
			}  catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			Intent i = new Intent(PlaylistScraper.this, Player.class);
			i.putExtra("country", streamUrl);
			i.putExtra("referer", referer);
			startActivity(i);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			referer = "http://www.parsatv.com";
		}
	}

	private class BestaScraper extends AsyncTask<Void,Void,Void> {

		protected Void doInBackground(Void... params) {
			try {
				org.jsoup.nodes.Document start = org.jsoup.Jsoup.connect(pageUrl).ignoreContentType(true).referrer(referer).maxBodySize(0).timeout(10*1000).get();
				String startPage = start.html();
				Pattern pStream = Pattern.compile("hls: '(.*m3u8.*?)'");
				Matcher mStream = pStream.matcher(startPage);
				while (mStream.find())
				{
					streamUrl = mStream.group(1);
				}
			}  catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			Intent i = new Intent(PlaylistScraper.this, Player.class);
			i.putExtra("country", streamUrl);
			i.putExtra("referer", referer);
			startActivity(i);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			referer = "http://www.besta.live";
		}
	}

	private class GlazScraper extends AsyncTask<Void,Void,Void> {

		String streamPath;
		String signature;

		protected Void doInBackground(Void... params) {
			try {
				org.jsoup.nodes.Document start = org.jsoup.Jsoup.connect(pageUrl).ignoreContentType(true).userAgent(userAgent).maxBodySize(0).timeout(10*1000).get();
				String startPage = start.html();
				Pattern pSignature = Pattern.compile("var signature = \"(.*?)\"");
				Matcher mSignature = pSignature.matcher(startPage);
				while (mSignature.find())
				{
					signature = mSignature.group(1);
				}
				Pattern pStreamPath = Pattern.compile("url: \"(.*?)\"");
				Matcher mStreamPath = pStreamPath.matcher(startPage);
				while (mStreamPath.find())
				{
					streamPath = mStreamPath.group(1);
				}
				streamUrl = streamPath + signature ;
			}  catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			Intent i = new Intent(PlaylistScraper.this, Player.class);
			i.putExtra("country", streamUrl);
			i.putExtra("referer", pageUrl);
			startActivity(i);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			userAgent = "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.99 Safari/537.36";
		}
	}

	private class KumandaScraper extends AsyncTask<Void,Void,Void> {

		protected Void doInBackground(Void... params) {
			try {
				org.jsoup.nodes.Document start = org.jsoup.Jsoup.connect(pageUrl).ignoreContentType(true).referrer(referer).maxBodySize(0).timeout(10*1000).get();
				String startPage = start.html();
				Pattern pStream = Pattern.compile("file: '(.*m3u8.*?)'");
				Matcher mStream = pStream.matcher(startPage);
				while (mStream.find())
				{
					streamUrl = mStream.group(1);
				}
			}  catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			Intent i = new Intent(PlaylistScraper.this, Player.class);
			i.putExtra("country", streamUrl);
			i.putExtra("referer", referer);
			startActivity(i);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			referer = "https://www.kumanda.tv";
		}
	}

}
