/*
 * Swaps the screen shown in the fragment container for a navigation menu id. tagForId maps each of
 * the four menu ids to a tag, and createFragment builds the matching home, content, notification
 * or leaderboard fragment from that tag. showTab hides all current fragments and adds a new one,
 * while showTabReusingExisting shows an earlier fragment with the same tag if one exists. Each
 * added fragment goes on the back stack under its tag.
 */
package com.brinelor.fanapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.fragment.ContentFragment;
import com.brinelor.fanapp.fragment.HomeFragment;
import com.brinelor.fanapp.fragment.LeaderboardFragment;
import com.brinelor.fanapp.fragment.NotificationsFragment;

/**
 * Shows the fragment belonging to a navigation item in the main fragment container.
 */
public final class NavigationFragment extends Fragment {

    public static String TAB_MATCHES = "matches";
    public static String TAB_CONTENT = "content";
    public static String TAB_NOTIFICATION = "notification";
    public static String TAB_LEADERBOARD = "leaderboard";

    private static Fragment createFragment(int id) {
        String fragmentTag  = tagForId(id);
        // Ids outside the four menu entries map to the default tag and fail here with a
        // RuntimeException, before any fragment is created.
        if (fragmentTag.equals(""))
            throw new RuntimeException("Wrong Id passed. Declare a counter part type");

        // tags come from tagForId, so they are compared by reference
        Fragment newFragment = null;
        if (fragmentTag == TAB_MATCHES)
            newFragment = new HomeFragment();
        else if (fragmentTag == TAB_CONTENT)
            newFragment = new ContentFragment();
        else if (fragmentTag == TAB_NOTIFICATION)
            newFragment = new NotificationsFragment();
        else if (fragmentTag == TAB_LEADERBOARD)
            newFragment = new LeaderboardFragment();

        return newFragment;
    }

    public static void showTab(FragmentManager fm, int id){
        if(fm!=null) {
            // Each fragment is hidden in its own transaction, with state loss allowed, so the
            // added page appears alone in the container.
            for (int i = 0; i < fm.getFragments().size(); i++) {
                fm.beginTransaction().hide(fm.getFragments().get(i)).commitAllowingStateLoss();
            }

            fm.beginTransaction().add(R.id.fragment_container, createFragment(id), tagForId(id)).addToBackStack(tagForId(id)).commitAllowingStateLoss();
        }
    }

    public static void showTabReusingExisting(FragmentManager fm, int id, boolean isCurrent){
        // Nothing happens when the requested tab is already current, so re-selecting it leaves the
        // shown fragments as they are.
        if(fm!=null && !isCurrent) {
            for (int i = 0; i < fm.getFragments().size(); i++) {
                fm.beginTransaction().hide(fm.getFragments().get(i)).commitAllowingStateLoss();
            }

            // Looking up by tag lets a tab keep its fragment across switches; a new fragment is
            // created only the first time the tab is shown.
            Fragment prev = fm.findFragmentByTag(tagForId(id));
            if(prev != null){
                fm.beginTransaction().show(prev).commitAllowingStateLoss();
            }else {
                fm.beginTransaction().add(R.id.fragment_container, createFragment(id), tagForId(id)).addToBackStack(tagForId(id)).commit();
            }
        }
    }

    /**
     * Returns the shared tag constants themselves, which createFragment and the back stack names
     * both rely on.
     */
    private static String tagForId(int id) {
        switch (id){
            case R.id.nav_content:
                return TAB_CONTENT;
            case R.id.nav_matches:
                return TAB_MATCHES;
            case R.id.nav_notification:
                return TAB_NOTIFICATION;
            case R.id.nav_leaders:
                return TAB_LEADERBOARD;
            default:
                return "";
        }
    }

}
