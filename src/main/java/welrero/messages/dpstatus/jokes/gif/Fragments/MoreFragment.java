/*
 * Shows a list of other apps. onCreateView inflates the layout and wires the item click before
 * starting FetchAppsTask. The task fills the shared actors list on a background thread, and only
 * afterwards, on the UI thread, wraps it in an ActorAdapter1. A click looks up actors by the row
 * position, so the rows must stay in the same order as the list.
 */
package welrero.messages.dpstatus.jokes.gif.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welrero.messages.dpstatus.jokes.gif.Adpter.ActorAdapter1;
import welrero.messages.dpstatus.jokes.gif.Adpter.Actors1;
import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.tools.Config;

/**
 * More apps: the apps catalog, the exit screen's source, in a list. A tap opens the app's store
 * link.
 */
public class MoreFragment extends Fragment {
    /**
     * Written only by FetchAppsTask.doInBackground and read after that by the adapter and the
     * click handler. A tap uses the row position as an index into this list.
     */
    ArrayList<Actors1> actors = new ArrayList<>();
    ListView appsList;
    private String apiUrl = "https://www.apps-catalog.example/admin/Api";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.more_apps, container, false);
        appsList = (ListView) rootView.findViewById(R.id.more_apps_list);
        appsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any failure here is swallowed and the tap does nothing. That includes a link no
                // app can open, and a tap before the rows exist.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(actors.get(position).getlink())));
                } catch (Exception e) {
                }
            }
        });
        // The URL is handed straight to doInBackground as strings[0].
        new FetchAppsTask().execute(apiUrl);
        return rootView;
    }

    /**
     * Reads the catalog off the main thread; the list gets its rows in onPostExecute. A failed
     * read leaves the list empty.
     */
    class FetchAppsTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            try {
                // The reply must be an object with an "attend" array. A missing key throws
                // JSONException, which ends the loop, but the apps added before it stay in the
                // list.
                JSONArray jsonArray = new JSONObject(Config.readUrlContent(strings[0])).getJSONArray("attend");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObject = jsonArray.getJSONObject(i);
                    Actors1 actor = new Actors1();
                    actor.setName(jObject.getString("at_app_name"));
                    actor.setlink(jObject.getString("at_store_link"));
                    actor.setImage(jObject.getString("at_attachment"));
                    actor.setdescription(jObject.getString("at_description"));
                    actor.setBannerimage(jObject.getString("at_banner"));
                    // Entries are appended on the background thread, which is why the adapter is
                    // created only in onPostExecute, after the loop has ended.
                    actors.add(actor);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread once doInBackground returns. If the read failed, this sets an
            // adapter over an empty list.
            appsList.setAdapter(new ActorAdapter1(appsList.getContext(), R.layout.row_more_apps, actors));
        }
    }
}
