/*
 * Provides a fragment base that joins the app event bus once its host activity is created and
 * leaves it in onDestroy. It also offers navigation helpers that start activities from the host
 * activity, optionally with extras or for a result delivered back to this fragment.
 */
package com.lanrazo.lightningDS.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanrazo.lightningDS.AppContext;

public class BaseEventFragment extends Fragment {

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, so no events reach a destroyed fragment.
        AppContext.getAppContext().getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration waits until the host activity exists.
        AppContext.getAppContext().getEventBus().register(this);
    }

    public void gotoActivity(Class activityClassReference) {
        Intent i = new Intent(getActivity(), activityClassReference);
        startActivity(i);
    }
    
    public void gotoActivity(Bundle bundle, Class activityClassReference) {
        Intent i = new Intent(getActivity(), activityClassReference);
        i.putExtras(bundle);
        startActivity(i);
    }
    
    /**
     * Started through the fragment, so the result comes back to this fragment's onActivityResult.
     */
    public void gotoActivityForResult(Bundle bundle, Class activityClassReference, int requestCode) {
        Intent i = new Intent(getActivity(), activityClassReference);
        i.putExtras(bundle);
        startActivityForResult(i, requestCode);
    }

}
