/*
 * Shows the stored push notifications in a list and turns a tap on one into an action. onAttach
 * requires the host to be a MessageListener and sends it the screen title, which onHiddenChanged
 * sends again when the fragment is shown. onCreateView binds the notifications list to the layout,
 * refills it with either the user's notifications or only the non-private ones, and attaches an
 * adapter and swipe helper only when something was loaded. A tap reads the tapped entry's activity
 * string: the promotion link opens a promo code dialog, and any other non-empty value becomes an
 * Intent that starts directly or through a login page.
 */
package com.brinelor.fanapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapters.NotificationAdapter;
import com.brinelor.fanapp.callback.MessageListener;
import com.brinelor.fanapp.databinding.NotificationsBinding;
import com.brinelor.fanapp.model.PushNotification;
import com.brinelor.fanapp.uiComponents.ToastUtils;
import com.brinelor.fanapp.uiComponents.uiElements.ApplyPromoCodeDialog;
import com.brinelor.fanapp.utils.ActionUrl;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ListItemTouchCallback;
import com.brinelor.fanapp.utils.RecyclerItemTouchListener;

import java.util.ArrayList;

public final class NotificationsFragment extends Fragment {

    /**
     * Bound to the layout through setItems and also given to the adapter, so both read the same
     * entries; it is emptied and refilled on each onCreateView, so a recreated view starts from an
     * empty list.
     */
    ObservableArrayList<PushNotification> notifications = new ObservableArrayList<>();
    private Context context;
    private MessageListener homeListener;
    private RecyclerView recyclerView;


    /**
     * Skipped while no listener is set, which only happens before onAttach succeeds.
     */
    private void updateTitle() {
        if (homeListener != null) homeListener.onMessage("Notifications");
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a MessageListener makes attach fail with a RuntimeException;
        // otherwise the listener is stored before the title is sent.
        if (context instanceof MessageListener) {
            this.homeListener = (MessageListener) context;
            updateTitle();
            return;
        }
        throw new RuntimeException(context.toString() + " must implement IHomeFragmentInterface");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept as the context for the layout manager and the adapter built in
        // onCreateView.
        this.context = getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage("NotificationsFragment");
        AnalyticsHelper.logScreenView(getActivity(), "NotificationView");
        View view = inflater.inflate(R.layout.fragment_brinelor_notifications, container, false);
        NotificationsBinding binding = (NotificationsBinding) android.databinding.DataBindingUtil.bind(view);
        binding.setItems(this.notifications);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.fragment_brinelor_notifications_recycler_view);
        this.recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this.context);
        this.recyclerView.setLayoutManager(llm);
        // Taps are handled by a touch listener on the RecyclerView rather than by the adapter; it
        // reports the tapped child view and its position.
        this.recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getContext(),
                this.recyclerView,
                new RecyclerItemTouchListener.ItemClickListener() {
                    @Override
                    public final void onItemClick(View child, int position) {
                        // A null child means the touch did not land on an item, so nothing
                        // happens.
                        if (child != null) {
                            // The position indexes the notifications list directly, which matches
                            // the adapter because it is built from the same list.
                            String activity = NotificationsFragment.this.notifications.get(position).activity;
                            if (activity != null
                                    && !activity.isEmpty()
                                    && activity.equals("fanapp://PROMOTION")) {
                                // The promo code dialog opens only for a social-linked profile;
                                // for any other profile the tap is ignored.
                                if (AppSession.getInstance().getUserProfile().isSocialLinked()) {
                                    ApplyPromoCodeDialog.newInstance().show(NotificationsFragment.this.getActivity().getSupportFragmentManager(), "promotion_code");
                                    return;
                                }
                                return;
                            } else if (activity != null && !activity.isEmpty()) {
                                // ActionUrl resolves the string to an Intent; a null result leads
                                // to the invalid URL toast below.
                                Intent intent = ActionUrl.buildIntent(NotificationsFragment.this.getActivity(), activity);
                                if (intent != null) {
                                    // Extras on the built Intent choose the outcome: a sharable
                                    // Intent is ignored here, a login-required one goes through
                                    // LoginPageFragment, and any other starts at once.
                                    boolean isLoginRequired = intent.getBooleanExtra("is_login_required", false);
                                    if (!intent.getBooleanExtra("is_sharable", false)) {
                                        if (isLoginRequired) {
                                            FragmentManager manager = NotificationsFragment.this.getActivity().getSupportFragmentManager();
                                            // The login page receives the resolved Intent together
                                            // with "goto_deep_link" and is added without a
                                            // container view under the tag "LoginDialog".
                                            LoginPageFragment loginPageFragment = LoginPageFragment.newInstance("goto_deep_link", intent);
                                            FragmentTransaction transaction = manager.beginTransaction();
                                            transaction.add(loginPageFragment, "LoginDialog");
                                            transaction.commit();
                                            return;
                                        }
                                        NotificationsFragment.this.startActivity(intent);
                                        return;
                                    }
                                    return;
                                }
                                ToastUtils.makeStyledToast(NotificationsFragment.this.getActivity(), NotificationsFragment.this.getActivity().getString(R.string.not_a_valid_url), Toast.LENGTH_SHORT, ToastUtils.errorStyle).show();
                                return;
                            } else {
                                return;
                            }
                        }
                    }
                }));
        if (this.notifications != null) {
            // Removing the list's own contents clears it, so entries from an earlier view are not
            // duplicated.
            this.notifications.removeAll(this.notifications);
            ArrayList<PushNotification> pushNotifications;
            // A social-linked profile loads through loadForUser; any other profile only gets
            // loadNonPrivate.
            if (AppSession.getInstance().getUserProfile().isSocialLinked()) {
                pushNotifications = PushNotification.loadForUser(getActivity());
            } else {
                pushNotifications = PushNotification.loadNonPrivate(getActivity());
            }
            // A null or empty load leaves the list empty.
            if (pushNotifications != null && pushNotifications.size() > 0) this.notifications.addAll(pushNotifications);
            // With no notifications no adapter is set in this pass, so the list shows no rows and
            // taps reach no item.
            if (this.notifications.size() > 0) {
                NotificationAdapter adapter = new NotificationAdapter(this.notifications, this.context);
                this.recyclerView.setAdapter(adapter);
                // ItemTouchHelper drives swipe and drag gestures through a callback built on the
                // same adapter.
                ItemTouchHelper touchHelper = new ItemTouchHelper(new ListItemTouchCallback(adapter));
                touchHelper.attachToRecyclerView(this.recyclerView);
            }
        }
        return view;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing do not reattach the fragment, so the title is sent again each time it
        // becomes visible.
        if (!hidden) updateTitle();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
