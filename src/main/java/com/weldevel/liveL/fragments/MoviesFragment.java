package com.weldevel.liveL.fragments;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.weldevel.liveL.MainActivity;
import com.weldevel.liveL.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.AppSettings;
import app.core.Cache;
import app.core.MoviesAdapter;
import app.core.MoviesItemClickListener;

import app.core.eQa;
import app.core.pd;
import app.core.rQa;
import app.core.uQa;
import app.core.wq;
import app.core.yQa;

public class MoviesFragment extends pd {
    public MoviesAdapter adapter;
    public String title;

    public GridView gridview;
    public static String TITLE_KEY = "title";
    public static String HREF_KEY = "href";
    public static String POSTER_KEY = "poster";
    public static String CATEGORY_KEY = "category";
    public static ArrayList<HashMap<String, String>> movies;
    public Unbinder unbinder;
    public String[] pageUrls = new String[]{"https://www4.yesmovies.gg/cinema-movies.html?page=1", "https://www4.yesmovies.gg/cinema-movies.html?page=2", "https://www4.yesmovies.gg/cinema-movies.html?page=3", "https://www4.yesmovies.gg/cinema-movies.html?page=4", "https://www4.yesmovies.gg/cinema-movies.html?page=5",
            "https://www4.yesmovies.gg/cinema-movies.html?page=6", "https://www4.yesmovies.gg/cinema-movies.html?page=7", "https://www4.yesmovies.gg/cinema-movies.html?page=8", "https://www4.yesmovies.gg/cinema-movies.html?page=9", "https://www4.yesmovies.gg/cinema-movies.html?page=10"};
    private class MoviesLoadTask extends AsyncTask<Void, Void, Void> {

        public MoviesLoadTask(MoviesItemClickListener moviesItemClickListener) {
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            movies = new ArrayList();
            try {
                HashMap<String, String> map = new HashMap();
                map.put("href", "Search String");
                map.put("title", "SEARCH");
                map.put("poster", "https://assets.example/Files/Android/livelounge/logos/newlogos/search.png");
                map.put("category", "most popular");
                movies.add(map);
                for (String url : pageUrls) {
                    eQa request = (eQa) Cache.fetch(url);
                    request.a(60000);
                    rQa pageDoc = request.b();
                    for (uQa hn : pageDoc.g("div[class^=movies-list]").a("div.ml-item")) {
                        HashMap<String, String> movieItem = new HashMap<>();
                        yQa link = hn.g("a").first();
                        String href = link.b("href");
                        String poster = hn.g("img").first().b("data-original");
                        Cache.checkNotNull((Object) "title");
                        title = link.h() ? link.c().c("title") : "";
                        if (title.length() <= 0) {
                            title = "";
                        }
                        movieItem.put("title", title);
                        movieItem.put("href", href);
                        movieItem.put("poster", "https:" + poster);
                        movieItem.put("category", "GOTMOVIEBLURBMOVIE");
                        movies.add(movieItem);
                    }
                }
            } catch (Exception e) {
                wq.a(e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            try {
                adapter = new MoviesAdapter(h(), movies);
                gridview.setAdapter(adapter);
                MainActivity.progressBar.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                wq.a(e);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MainActivity.progressBar.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void w() {
        I = true;
        unbinder.unbind();
    }

    @Override
    public void u() {
        super.u();
    }

    @Override
    @SuppressLint("WrongConstant")
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mainmenu, container, false);
        unbinder = ButterKnife.bind((Object) this, view);
        ArrayList arrayList = new ArrayList();
        gridview.setOnItemClickListener(new MoviesItemClickListener(this));
        if (AppSettings.cacheEnabled.equals("false")) {
            Cache.client = e();
            Cache.setup();
            Cache.start();
        }
        MoviesLoadTask moviesLoadTask = new MoviesLoadTask(null);
        Void[] voidArr = new Void[0];
        moviesLoadTask.execute(voidArr);
        return view;
    }

    @Override
    public void d(Bundle bundle) {
    }

    @Override
    public void y() {
        I = true;
    }
}
