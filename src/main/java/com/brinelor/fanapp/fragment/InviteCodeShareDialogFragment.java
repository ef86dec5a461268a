/*
 * Shows a dialog for sharing a private-contest invite code to other apps. newInstance stores four
 * strings as arguments, and onCreate copies them into fields. onCreateView builds the share
 * message from the team name, the invite code and a share link taken from the session's ad config,
 * with a fixed link as the fallback. When the config has a non-empty image URL, it downloads the
 * image and fills the list with share targets; tapping a target sends the message, the image or
 * both, or copies the code, then logs the share and closes the dialog. When the image URL is
 * empty, it hands the text straight to AppUtils.shareText, and when the config is missing it sets
 * up no sharing at all.
 */
package com.brinelor.fanapp.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapters.InstalledAppAdapter;
import com.brinelor.fanapp.model.TeamBadge;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingMedium;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class InviteCodeShareDialogFragment extends DialogFragment {

    /**
     * Argument keys shared by newInstance and onCreate, so a value stored under one key is read
     * back under the same key.
     */
    private static String KEY_INVITE_CODE = "invitecode";
    private static String KEY_TEAM_NAME = "team_name";
    private static String KEY_CONTEST_NAME = "contest_name";
    private static String KEY_SUBMITTED_TEAM_NAME = "submitted_team_name";
    HeadingMedium headingText;
    BodyText bodyText;
    ListView shareListView;
    String inviteCode;
    String teamName;
    String submittedTeamName;
    String contestName;
    /**
     * The four strings go into the arguments bundle, which the framework keeps when it re-creates
     * the fragment. Any exception while building makes this return null, so callers must handle a
     * null fragment.
     */
    public static InviteCodeShareDialogFragment newInstance(final String inviteCode, final String teamName, final String submittedTeamName, final String contestName) {
        InviteCodeShareDialogFragment fragment = null;
        try {
            fragment = new InviteCodeShareDialogFragment();
            Bundle args = new Bundle();
            args.putString(KEY_INVITE_CODE, inviteCode);
            args.putString(KEY_SUBMITTED_TEAM_NAME, submittedTeamName);
            args.putString(KEY_TEAM_NAME, teamName);
            args.putString(KEY_CONTEST_NAME, contestName);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return fragment;
    }
    public InviteCodeShareDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A field is set only when its key is present. Otherwise it stays null, which later turns
        // off the body-text update or shows null inside formatted strings.
        Bundle args = this.getArguments();
        if (args != null) {
            if (args.containsKey(KEY_INVITE_CODE)) {
                inviteCode = args.getString(KEY_INVITE_CODE);
            }
            if (args.containsKey(KEY_TEAM_NAME)) {
                teamName = args.getString(KEY_TEAM_NAME);
            }
            if (args.containsKey(KEY_SUBMITTED_TEAM_NAME)) {
                submittedTeamName = args.getString(KEY_SUBMITTED_TEAM_NAME);
            }
            if (args.containsKey(KEY_CONTEST_NAME)) {
                contestName = args.getString(KEY_CONTEST_NAME);
            }

        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage("ShareInviteCodeFragment");
        final View view = inflater.inflate(R.layout.share_invitecode_fragment, container, false);
        bodyText = (BodyText) view.findViewById(R.id.shareinvitecode_bt_text);
        headingText = (HeadingMedium) view.findViewById(R.id.shareinvitecode_hs_sucesstext);
        shareListView = (ListView) view.findViewById(R.id.shareinvitecode_lv_list);
        final Activity activity = getActivity();

        // Final local copies let the anonymous click listener capture these values. The local
        // teamName hides the field of the same name.
        final String teamName = this.teamName;
        final String invitecode = this.inviteCode;
        final String subject = activity.getResources().getString(R.string.subject_private_invitation);
        // Default link, used when there is no ad config or when the config returns a null share
        // link.
        String shareUrl="https://www.sportsapp.example/downloadapp";
        if(!(AppSession.getInstance().adConfig==null)) {
            shareUrl=AppSession.getInstance().adConfig.getAppShareLink();
        }
        // The format string takes the team name, the invite code and the link, in that order.
        final String shareMessage = String.format(activity.getResources().getString(R.string.message_private_pool), teamName, invitecode,
                shareUrl==null?"https://www.sportsapp.example/downloadapp":shareUrl);

        if(!(AppSession.getInstance().adConfig==null) ) {
            String url = AppSession.getInstance().adConfig.getInvitePrivatePool();
            // A non-null, non-empty image URL selects the app-list path. An empty or null URL goes
            // to the plain text share instead.
            if(!(null==url)&&!url.equals("")) {
                    String downloadedPath;
                    try {
                        // The fixed local path is kept only if the download returns without an
                        // IOException. On failure the path stays null and the image-sharing
                        // branches attach no file or a null stream.
                        AppUtils.downloadShareImage(url);
                        downloadedPath = Environment.getExternalStorageDirectory() + "/SportsFan/sportsfan.jpg";

                    }  catch (IOException e) {
                        downloadedPath=null;
                        e.printStackTrace();
                    }
                final String imagePath = downloadedPath;
                // Targets are built with the invite code, which is how the default branch later
                // recognises the copy-to-clipboard entry by its code.
                final List<TeamBadge> list = AppUtils.buildShareTargets(activity, invitecode);
                InstalledAppAdapter shareAppAdapter = new InstalledAppAdapter(activity, list, true);
                shareListView.setAdapter(shareAppAdapter);
                shareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AnalyticsHelper.logShare();
                        final String appName = list.get(position).name;
                        Uri imageUri;
                        switch (appName) {
                            case "Gmail":
                                final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                imageUri = imagePath != null ? Uri.fromFile(new File(imagePath)) : null;
                                emailIntent.setType("plain/text");
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                                if(imageUri!=null) {
                                    emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
                                }
                                emailIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // The intent is limited to the target's package, which is stored
                                // in its code field.
                                emailIntent.setPackage(list.get(position).code);
                                activity.startActivity(emailIntent);
                                break;
                            // This empty case falls through, so both names send the same
                            // image-plus-text intent.
                            case "WhatsApp":

                            case "Twitter":
                            {
                                Intent shareIntent;
                                try {
                                // new File(null) throws NullPointerException when the download
                                // failed. It is caught here, so the intent is sent with a null
                                // stream.
                                imageUri = Uri.fromFile(new File(imagePath));
                                } catch (NullPointerException e) {
                                    imageUri = null;
                                }

                                // Failures while building or starting the intent are caught and
                                // only turned into a local string, so the tap still goes on to
                                // logging and dismissal.
                                try {
                                shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("image/jpeg");
                                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                shareIntent.setPackage(list.get(position).code);
                                activity.startActivity(shareIntent);
                                } catch (NullPointerException e) {
                                    String error = "AppUtils: " + e.toString();
                                } catch (Exception e) {
                                    String error = "AppUtils: " + e.toString();
                                }


                                break;
                            }
                            case "Facebook":
                                // Shares a fixed link through the Facebook share dialog with the
                                // message as its quote. AUTOMATIC mode lets the SDK choose how to
                                // present it, and the result is reported by a toast from the
                                // callback.
                                ShareDialog shareDialog = new ShareDialog(activity);

                                shareDialog.registerCallback(new CallbackManagerImpl(), new FacebookCallback<Sharer.Result>() {
                                    @Override
                                    public final void onSuccess(Sharer.Result result) {
                                        Toast.makeText(activity, activity.getString(R.string.shared_succes), Toast.LENGTH_SHORT).show();

                                    }

                                    @Override
                                    public final void onCancel() {
                                    }

                                    @Override
                                    public final void onError(FacebookException error) {
                                        Toast.makeText(activity, "Failed Sharing to Facebook", Toast.LENGTH_SHORT).show();
                                    }
                                });

                                ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder()
                                        .setContentUrl(Uri.parse("https://www.sportsapp.example"))
                                        .setQuote(shareMessage);

                                shareDialog.show(linkBuilder.build(), ShareDialog.Mode.AUTOMATIC);
                                break;
                            case "Instagram":
                                // Only the image is sent here, with no text. The stream extra is
                                // null when the download failed.
                                final Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("image/*");
                                intent.putExtra(Intent.EXTRA_STREAM, imagePath != null ? Uri.fromFile(new File(imagePath)) : null);
                                intent.setPackage(list.get(position).code);
                                activity.startActivity(intent);
                                break;
                            default:
                                // The copy entry is the target whose code equals the invite code.
                                // It puts the code on the clipboard under the label "pool".
                                if (!(invitecode == null)) {
                                    if (invitecode.equals(list.get(position).code)) {
                                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData clip = ClipData.newPlainText("pool", invitecode);
                                        clipboard.setPrimaryClip(clip);
                                        Toast.makeText(activity, activity.getString(R.string.copied), Toast.LENGTH_LONG).show();
                                    }
                                }
                                break;
                        }
                        AnalyticsHelper.logSharePrivateCode(invitecode);
                        InviteCodeShareDialogFragment.this.dismiss();
                    }
                });
            } else {AppUtils.shareText(activity, subject, shareMessage); }
        }

        // The body text changes only when an invite code was supplied. It is filled with the
        // submitted team name and then the contest name.
        if (!(inviteCode == null)) {
            if (!(invitecode == null)) {
                bodyText.setText(String.format(getString(R.string.share_pop_submit_team), submittedTeamName, contestName));
            }
        }
        // Requested while the view is being created, because window features must be set before
        // the dialog's content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Any pause closes the dialog, including when a share intent opens another app.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
