package welrero.messages.dpstatus.jokes.gif.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.tools.TypefaceUtil;

public class FragmentAppRater extends Fragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only to return something from onCreateView. The host activity is
        // finished right after the store page is opened.
        rootView = inflater.inflate(R.layout.app_permission_activity, null);
        TypefaceUtil.overrideFont(getActivity(), "SERIF", "fonts/miso-regular.ttf");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "market://details?id=" + "welrero.messages.dpstatus.jokes.gif"));
        try {
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
        getActivity().finish();

        return rootView;
    }
}
