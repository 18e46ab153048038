package com.weldevel.liveL.fragments;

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

import app.core.AppHelper;
import app.core.Cache;
import app.core.SportsAdapter;
import app.core.SportsItemClickListener;

import app.core.eQa;
import app.core.pd;
import app.core.rQa;
import app.core.wq;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainSportsFragment extends pd {

    public GridView gridview;
    public String categoryId, categoryLink, categoryName, categoryImage, menuJson;
    public SportsAdapter adapter;
    public Unbinder unbinder;
    public static ArrayList<HashMap<String, String>> sportItems;
    private class SportsLoadTask extends AsyncTask<Void, Void, Void> {
        public SportsLoadTask(SportsItemClickListener sportsItemClickListener) {
        }

        @Override
        public Void doInBackground(Void... params ) {
            sportItems = new ArrayList();
            try {
                String url ="https://assets.example/Files/Android/livelounge/api2019/sport_home.txt";
                eQa htmlPageRequest = (eQa) Cache.fetch(url);
                htmlPageRequest.b(true);
                rQa pageDoc = htmlPageRequest.b();
                String str = pageDoc.k();
                menuJson = str.replace("<html>", "").replace("<head>","").replace("</head>","").replace("<body>","").replace("</body>","").replace("</html>","");
            } catch (Exception e) {
                wq.a(e);
            }
            if (menuJson != null) {
                try {
                    // add custom sports
                    String url = "putsportapilinkhere";
                    String name = "Requested Sports";
                    String image = "https://assets.example/Files/Android/livelounge/api2019/logos/vip.png";
                    String category = "requested";
                    HashMap<String, String> map = new HashMap();
                    map.put("href", url);
                    map.put("title", name);
                    map.put("poster", image);
                    map.put("category", category);
                    sportItems.add(map);
                    JSONArray array = new JSONObject(menuJson).getJSONArray("MENU");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        categoryImage = object.getString("category_image");
                        categoryName = object.getString("category_name");
                        categoryLink = object.getString("category_link");
                        categoryId = object.getString("cid");
                        if (!categoryId.equals("cricbox")) {
                            HashMap<String, String> sports = new HashMap();
                            sports.put("href", categoryLink);
                            sports.put("title", categoryName);
                            sports.put("poster", categoryImage);
                            sports.put("category", categoryId);
                            sportItems.add(sports);
                        }
                    }
                } catch (JSONException e2) {
                    wq.a(e2);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void results) {
            try {
                adapter = new SportsAdapter(h(), sportItems);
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
            try {
                adapter = new SportsAdapter(h(), sportItems);
            } catch (Exception e) {
                wq.a(e);
            }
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
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mainmenu, container, false);
        AppHelper.configure(h());
        unbinder = ButterKnife.bind(this, view);
        gridview.setOnItemClickListener(new SportsItemClickListener(this, container));
        new SportsLoadTask(null).execute(new Void[0]);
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
