/*
 * Shows a three-column grid of apps taken from a JSON list that is cached in preferences and
 * refreshed from the server. onCreateView builds the grid and calls loadApps, which checks the age
 * of the cache and then either shows it through showApps or starts fetchAppsFromServer. A
 * successful fetch stores the body and the time, then runs loadApps again, which now finds a fresh
 * cache. The cache keys and the request path are the ones the sibling tab fragments use, so one
 * fetch refreshes what all of them read; this tab keeps the entries from index 30 on.
 */
package melretix.usbdriver.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import melretix.usbdriver.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppAdapter;
import unnamed.AppConfig;
import unnamed.HttpRequest;
import unnamed.PrefsStore;

public class HotApps extends Fragment {

    Context context;

    private PrefsStore prefs;
    RecyclerView recyclerView;
    /**
     * These lists are static, so every instance of this class shares them; showApps clears and
     * refills all three together, so index i in each list describes the same app.
     */
    public static ArrayList<String> iconUrls = new ArrayList<String>();
    public static ArrayList<String> appNames = new ArrayList<String>();
    public static ArrayList<String> appLinks = new ArrayList<String>();

    private int hoursSinceFetch;
    /**
     * Set once a fetch by this instance has answered, whether it succeeded or failed, and read by
     * showApps so that an empty list is not requested again and again.
     */
    private boolean fetchedFromServer = false;

    private boolean hasApps = false;

    public HotApps() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_hot_apps, container, false);

        context = container.getContext();
        prefs = PrefsStore.getInstance(context);

        recyclerView = rootView.findViewById(R.id.grid_More_Apps);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        loadApps();

        return rootView;
    }




    /**
     * The request runs on a new thread so the network is never used on the caller's thread, which
     * is the UI thread when the call comes from onCreateView.
     */
    private void fetchAppsFromServer()
    {

        new Thread(new Runnable() {
            public void run() {

                HttpRequest.send("", "exit_20/"+ AppConfig.appCode, false, new HttpRequest.Callback() {
                    // The body and the fetch time are both saved before loadApps runs again, so
                    // that call computes 0 hours and goes straight to showApps with the new body.
                    @Override
                    public void onSuccess(int code, String body)
                    {
                        fetchedFromServer = true;

                        System.out.println("Response-" + body);
                        System.out.println("Code-" + code);

                        prefs.putString("exit_json", body);
                        saveFetchTime();
                        loadApps();

                    }

                    // Nothing is stored on failure, so the old cache and timestamp stay in place
                    // and are shown; an empty cache is not asked for again.
                    @Override
                    public void onFailure(int code, String body) {
                        fetchedFromServer = true;
                        if (!TextUtils.isEmpty(prefs.getString("exit_json"))) showApps();
                    }
                });
            }

        }).start();



    }

    /**
     * Example: a fetch stored at 10:15:00 and a current time of 16:14:59 differ by 21,599,000 ms,
     * which gives 5 hours, so the cache is shown. One second later the result is 6, and a fetch
     * starts if a network is up; otherwise the stale cache is shown.
     */
    private void loadApps()
    {
        Calendar calendar = Calendar.getInstance();


        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        String current = dateFormat.format(calendar.getTime());

        String fetchTime =prefs.getString("time_of_get_app_EXIT");

        try {
            //Dates to compare
            Date currentDate = dateFormat.parse(current);
            // If the stored time is missing or does not match the pattern, the parse throws and
            // the catch sets 0, so the cache path is taken. showApps then fetches if the cache is
            // empty.
            Date fetchDate = dateFormat.parse(fetchTime);

            //Calculating the difference in milliseconds
            long differenceInMilliSeconds = (currentDate.getTime() - fetchDate.getTime());

            // Integer division truncates toward zero, so a stored time less than an hour in the
            // future still gives 0 and counts as fresh, while one two hours ahead gives -2 and
            // leads to a fetch.
            hoursSinceFetch = (int) (differenceInMilliSeconds / (60 * 60 * 1000));

        } catch (Exception e) {
            e.printStackTrace();
            hoursSinceFetch = 0;
        }

        // The cached list is reused for six hours before asking the server again
        if(hoursSinceFetch>=0 && hoursSinceFetch<6)
        {
            showApps();
        }
        else
        {
            if(isNetworkAvailable())
            {
                fetchAppsFromServer();
            }
            else
                showApps();
        }
    }


    /**
     * A "data" key that is missing or is not an array throws JSONException, which is printed and
     * leaves the grid as it was; an empty cache always starts a fetch.
     */
    private void showApps()
    {
        String json = prefs.getString("exit_json");

        if(!TextUtils.isEmpty(json))
        {
            try
            {
                JSONObject jsonObj = new JSONObject(json);

                // optString gives an empty string for a missing key, so a body without a link
                // leaves the earlier AppConfig value in place.
                if(jsonObj.optString("ac_link") != null && !TextUtils.isEmpty(jsonObj.optString("ac_link")))
                {
                    AppConfig.acLink = jsonObj.optString("ac_link");
                }

                if(jsonObj.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObj.optString("privacy_link")))
                {
                    AppConfig.privacyLink = jsonObj.optString("privacy_link");
                }

                JSONArray jsonArray = jsonObj.getJSONArray("data");

                if(jsonArray.length() != 0)
                {
                    hasApps = true;

                    iconUrls.clear();
                    appNames.clear();
                    appLinks.clear();

                    // This tab shows every entry from index 30 on
                    for (int i = 30; i <jsonArray.length(); i++) {
                        // An array of 40 entries gives entries 30 to 39, ten apps, while one of 30
                        // or fewer adds nothing and sets an empty adapter. All three fields are
                        // read before any list grows, so an entry that is missing a field throws
                        // before the lists get out of step, and no adapter is set.
                        JSONObject app = jsonArray.getJSONObject(i);

                        String appName = app.getString("application_name");
                        String appLink = app.getString("application_link");
                        String appIcon = app.getString("icon");

                        System.out.println("photo_name -" + appName);
                        System.out.println("photo_link -" + appLink);
                        System.out.println("photo_icon -" + appIcon);

                        Log.e(" data "  ,"photo_name -" + appName);
                        Log.e(" data "  ,"photo_link -" + appLink);
                        Log.e(" data "  ,"photo_icon -" + appIcon);

                        iconUrls.add("http://appcatalog.example/store/images/"+appIcon);
                        appNames.add(appName);
                        appLinks.add(appLink);

                    }

                    AppAdapter adapter = new AppAdapter(context, appLinks, iconUrls, appNames);


                    // showApps is also reached from the fetch callback, so the adapter is set
                    // through the UI thread, by the grid, which is still there after a detach.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setAdapter(adapter);
                        }
                    });


                }
                else {
                    // Once this instance has asked the server, an empty array is left as is, so it
                    // does not fetch again.
                    if (!fetchedFromServer) {
                        fetchAppsFromServer();
                    }
                }


            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            fetchAppsFromServer();
        }
    }

    /**
     * Writes the same pattern that loadApps parses, so for the next six hours loadApps reads the
     * cache instead of fetching.
     */
    void saveFetchTime()
    {
        Calendar calendar = Calendar.getInstance();


        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        String current = dateFormat.format(calendar.getTime());

        prefs.putString("time_of_get_app_EXIT", current);
    }

    /**
     * A network that is still connecting counts as available. With no active network the result is
     * false, and loadApps falls back to the stale cache.
     */
    public boolean isNetworkAvailable()
    {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

}
