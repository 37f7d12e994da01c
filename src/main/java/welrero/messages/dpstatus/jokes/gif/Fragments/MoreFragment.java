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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welrero.messages.dpstatus.jokes.gif.Adpter.ActorAdapter1;
import welrero.messages.dpstatus.jokes.gif.Adpter.Actors1;
import welrero.messages.dpstatus.jokes.gif.Application.NavigationMainActivity;
import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.tools.AlertDialog;
import welrero.messages.dpstatus.jokes.gif.tools.Config;
import welrero.messages.dpstatus.jokes.gif.tools.Connectivity;
import welrero.messages.dpstatus.jokes.gif.tools.TypefaceUtil;

/**
 * More apps: the apps catalog, the same list the exit screen shows, in a ListView. A tap opens the
 * app's store link.
 */
public class MoreFragment extends Fragment {
    private View rootView;
    ArrayList<Actors1> actors;
    ActorAdapter1 adapter;
    ListView appsList;
    private String apiUrl = "https://www.apps-catalog.example/admin/Api";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.more_apps, null);
        TypefaceUtil.overrideFont(getActivity(), "SERIF", "fonts/miso-regular.ttf");
        appsList = (ListView) rootView.findViewById(R.id.more_apps_list);
        actors = new ArrayList<>();

        appsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Uri uri = Uri.parse(actors.get(position).getlink());
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                }
            }
        });

        if (Connectivity.getInstance(getActivity()).checkConnectivity()) {
            new FetchAppsTask().execute(apiUrl);
        } else {
            new AlertDialog(getActivity(), getString(R.string.alert_title), getString(R.string.inernet_alert_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
        }
        return rootView;
    }

    /**
     * Fetches and parses the catalog off the main thread; the list gets its adapter in
     * onPostExecute.
     */
    class FetchAppsTask extends AsyncTask<String, Void, Boolean> {

        // Read on the main thread, before the fetch, since the fragment may be gone by the time
        // the parse runs.
        private String currAppName = getString(R.string.app_name);

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                JSONObject jsonObject = new JSONObject(Config.readUrlContent(strings[0]));
                JSONArray jsonArray = jsonObject.getJSONArray("attend");

                List<JSONObject> jsonValues = new ArrayList<JSONObject>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonValues.add(jsonArray.getJSONObject(i));
                }

                // The catalog is shown in at_arrange_id order, as on the exit screen
                Collections.sort(jsonValues, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject obj1, JSONObject obj2) {
                        return Integer.compare(obj1.optInt("at_arrange_id"), obj2.optInt("at_arrange_id"));
                    }
                });

                for (JSONObject jObject : jsonValues) {
                    Actors1 actor = new Actors1();

                    actor.setName(jObject.getString("at_app_name"));
                    actor.setlink(jObject.getString("at_store_link"));
                    actor.setarrangeid(jObject.getString("at_arrange_id"));
                    actor.setImage(jObject.getString("at_attachment"));
                    actor.setdescription(jObject.getString("at_description"));
                    actor.setBannerimage(jObject.getString("at_banner"));

                    //removing current app details from the list
                    if (!actor.getName().equals(currAppName))
                        actors.add(actor);
                }
                return true;

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            adapter = new ActorAdapter1(getActivity(), R.layout.row_more_apps, actors);
            appsList.setAdapter(adapter);
        }
    }
}
