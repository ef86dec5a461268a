/*
 * Shares a rendered dugout image and text through a chosen app, and loads lineup data for the
 * dugout screen. onApiResult receives asynchronous responses tagged DATA_ALL_SPORTS_DETAILS. It
 * hands a successful Lineup to mListener, and otherwise shows a snackbar through handleError and
 * dismisses the dialog. Subclasses capture a view into a bitmap, write it with saveBitmap into the
 * folder from getShareDirectory, and then open showShareChooser with the file path. The chooser
 * stores the subject, text and path in fields that its click listener reads later, and picks an
 * intent for the chosen app by the app's display name.
 */
package com.brinelor.fanapp.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapters.InstalledAppAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.model.Lineup;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.model.TeamBadge;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Share logic for dugout images via Gmail, Facebook, Twitter, WhatsApp and Instagram.
 */
public class DugoutShareFragment extends DialogFragment implements ApiListener  {

    /**
     * Filled by showShareChooser from AppUtils.buildShareTargets. The index of a clicked row
     * selects an entry, and that entry's code becomes the intent's package.
     */
    List<TeamBadge> shareTargets;
    /**
     * Display name of the last clicked target. The switch compares it against exact strings, so
     * any other name opens nothing.
     */
    String selectedTarget;
    int selectedIndex;
    /**
     * File for the path last shared through Twitter, WhatsApp or Gmail.
     */
    File shareFile;
    /**
     * Saved by showShareChooser because the click listener runs later and reads these fields
     * rather than the method parameters.
     */
    String subject;
    String shareText;
    /**
     * Receives the Lineup from a successful DATA_ALL_SPORTS_DETAILS response.
     */
    OnSportsDetailsListener mListener;

    @Override
    public final void onApiResult(ApiResult result) {
        // Responses can arrive after the fragment is detached. Both checks keep the getString and
        // snackbar calls, which need an attached activity, from running.
        if(getActivity()==null){
            return;
        }
        if(!this.isAdded()) {
            return;
        }
        // Hidden for every response that reaches this point, before the tag is checked, so the
        // progress dialog under this tag does not stay up.
        DialogHelper.hideProgress("dugout_cricket_background");

        // Results with any other tag are ignored.
        if (result.tag.equals("DATA_ALL_SPORTS_DETAILS")) {
            if (result.status.equals("success")) {
                Lineup lineup=(Lineup) result.data;
                mListener.onLineupLoaded(lineup);
            }else{
                // On failure the error is shown and the dialog is closed. The return value of
                // handleError is not used.
                handleError(result);
                dismiss();
            }


        }
    }

    public interface OnSportsDetailsListener {
        void onLineupLoaded(Lineup lineup);
    }


    /**
     * Always returns null, and the message is shown as a side effect. result.data carries the HTTP
     * status as an Integer. Example: data 403 with a message that holds an error code shows the
     * mapped string. Data 403 with no extractable code shows the raw message. Data 500 shows
     * error_processing_request.
     */
    private String handleError(ApiListener.ApiResult result) {
        String msg = null;
        Integer errorCode = 0;
        try {
            if ((result.message != null) && (result.data != null)) {
                // A non-Integer data value throws here and lands in the outer catch, which shows
                // dialog_header_error.
                errorCode = (Integer) result.data;
                if (errorCode == 400 || errorCode == 403) {
                    // An empty extracted code means the message holds none, so the raw message is
                    // shown instead.
                    if (result.message != null && !JsonParser.extractErrorCode(result.message).equals("")) {
                        String userErrorCode = JsonParser.extractErrorCode(result.message);
                        try {
                            // If the code has no mapped message or getString fails, the generic
                            // processing error is shown for this 400/403.
                            showMessage(getString(ErrorMessages.lookupMessageId(userErrorCode)));
                        } catch (Exception ex) {
                            showMessage(getString(R.string.error_processing_request));
                        }
                        return null;
                    } else {
                        if (result.message != null) {
                            msg = result.message;
                        } else {
                            msg = getString(R.string.error_processing_request);
                        }
                    }
                } else {
                    msg = getString(R.string.error_processing_request);
                }
            } else {
                msg = getString(R.string.error_processing_request);
            }
            showMessage(msg);
        } catch (Exception ex) {
            showMessage(getString(R.string.dialog_header_error));
        }
        return null;
    }

    /**
     * Anchors to the activity's content view, so getActivity must be non-null. onApiResult checks
     * this before any message is shown.
     */
    private void showMessage(String msg) {
        SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG, false).show();
    }


    /**
     * context must be an Activity, because it is cast for the request. Requests are asynchronous,
     * so a first call returns false even if the user then grants. Returns true as soon as write is
     * granted; otherwise it requests write and returns false. Answers go to the activity
     * under codes 1124 and 1125.
     */
    public static boolean requestStoragePermissions(Context context) {

        boolean readPermission;

       int READ_EXTERNAL_STORAGE_REQUEST_ID= 1124;
       int WRITE_EXTERNAL_STORAGE_REQUEST_ID= 1125;


        // Read is requested when missing, but the return value comes only from the write check
        // below.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE)==
                PackageManager.PERMISSION_GRANTED){

            readPermission=true;
        }else{

            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    READ_EXTERNAL_STORAGE_REQUEST_ID);

            readPermission=false;
        }



        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)==
                PackageManager.PERMISSION_GRANTED){

            return true;
        }

        // Issued as a separate request after the read request.
        ActivityCompat.requestPermissions((Activity) context,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                WRITE_EXTERNAL_STORAGE_REQUEST_ID);

        return false;


    }



    /**
     * mkdir creates only the last segment, so it fails when the Brinelor folder is missing. The
     * File is returned either way, and saveBitmap calls mkdirs as well.
     */
    public static File getShareDirectory() {
        // Built from the external storage root, so the result is that root plus /Brinelor/dugout.
        String path =
                Environment.getExternalStorageDirectory() +  "/Brinelor/dugout" ;
        File dir = new File(path);
        if (!dir.exists()) {
            boolean success = dir.mkdir();
            if (success) {
                Log.e("Create Directory", "Main Directory Created : " + dir);
            }
        }

        return dir;
    }


    /**
     * Returns the written file, or null when write permission is missing, the write fails or
     * anything else throws. Permission is checked on every call, so the first call without it
     * requests access and returns null, and the caller must call again after the user grants. The
     * file is named imageName inside dir, and an existing file of that name is overwritten.
     */
    public final File saveBitmap(Bitmap bitmap, String imageName, File dir) {
        try {
            if(requestStoragePermissions(this.getActivity())==true) {
                // mkdirs also creates missing parents, so the Brinelor folder is made here if
                // getShareDirectory could not make it.
                File mediaStorageDir = new File(dir.getAbsolutePath());
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }
                File mediaFile = new File(dir.getAbsolutePath(), imageName);
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(mediaFile);
                    // Compressed as JPEG at quality 85 regardless of imageName.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);


                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception closeEx) {
                            closeEx.printStackTrace();
                        }
                    }
                    return null;
                }
                // A write error is printed and yields null, so a returned File was written.
                return mediaFile;
            }else{
                return null;
            }
        }catch (Exception ex){
            // Failures outside the inner write, such as a null dir, are logged under this tag and
            // yield null.
            CrashLogger.logException("dugoutfragment-store",ex);
            return null;
        }
    }


    final void showShareChooser(final Context context, String subject, String shareText, final String path) {
        this.subject = subject;
        this.shareText = shareText;
        // Also stored in imagePath, so a later onShare uses the same path.
        imagePath=path;

        AlertDialog.Builder chooserBuilder = new AlertDialog.Builder(context);

        chooserBuilder.setTitle(context.getString(R.string.share));

        shareTargets = AppUtils.buildShareTargets(context, null);
        InstalledAppAdapter targetsAdapter = new InstalledAppAdapter(context, shareTargets, false);

        chooserBuilder.setAdapter(targetsAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stored in a field because the intents below read shareTargets at selectedIndex.
                selectedIndex = which;
                // Logged for every click, before the code checks whether the target is one of the
                // handled names.
                AnalyticsHelper.logShare();

                String shareWhere = shareTargets.get(which).name;
                selectedTarget = shareWhere;
                switch (selectedTarget) {
                    case "Facebook":
                        AppUtils.shareToFacebook(DugoutShareFragment.this.getActivity(), DugoutShareFragment.this.shareText);
                        break;
                    case "Twitter":
                    // Twitter and WhatsApp share one branch. The package comes from the chosen
                    // target, so the intent goes straight to that app.
                    case "WhatsApp":
                        Uri imageUri=null;
                        try {
                            try {
                                shareFile = new File(path);
                                imageUri = Uri.fromFile(shareFile);
                            } catch (NullPointerException e) {
                            }

                            try {
                                Intent postIntent = new Intent(Intent.ACTION_SEND);
                                postIntent.setType("image/jpeg");
                                postIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                postIntent.putExtra(Intent.EXTRA_TEXT, DugoutShareFragment.this.shareText);
                                // Read and write grants are added so the receiving app may open
                                // the stream Uri.
                                postIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                postIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                postIntent.setPackage(shareTargets.get(selectedIndex).code);
                                DugoutShareFragment.this.startActivity(postIntent);
                            }catch (NullPointerException ex){
                                new java.lang.StringBuilder("AppUtils: ").append(ex.toString());

                            }

                        }catch (Exception ex){
                           new java.lang.StringBuilder("AppUtils: ").append(ex.toString());
                        }
                        break;
                    case "Instagram":
                        try {
                        Intent instaIntent = new Intent(Intent.ACTION_SEND);
                        // Instagram gets only the image stream, with no text.
                        instaIntent.setType("image/*");

                        File shareImage = new File(path);
                        Uri uri = Uri.fromFile(shareImage);
                        instaIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        instaIntent.setPackage(shareTargets.get(selectedIndex).code);

                        DugoutShareFragment.this.startActivity(instaIntent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case "Gmail":
                        try {

                            Intent intent = new Intent(Intent.ACTION_SEND);
                            shareFile = new File(path);
                            Uri imgUri = Uri.fromFile(shareFile);

                            // The second setType replaces the first, so the type sent is
                            // image/jpeg.
                            intent.setType("plain/text");
                            intent.setType("image/jpeg");
                            intent.putExtra(Intent.EXTRA_SUBJECT, DugoutShareFragment.this.subject);
                            if (imgUri != null) {
                                intent.putExtra(Intent.EXTRA_STREAM, imgUri);
                            }
                            intent.putExtra(Intent.EXTRA_TEXT, DugoutShareFragment.this.shareText);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setPackage(shareTargets.get(selectedIndex).code);
                            DugoutShareFragment.this.startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    default:
                        break;

                }
            }
        });
        chooserBuilder.show();
        chooserBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });


    }


    /**
     * Null until a subclass sets it, so onShare may pass a null path.
     */
    String imagePath=null;
    /**
     * Set together with the players and title by setPlayers. onShare puts captainName into the
     * share message.
     */
    String captainName;
    String lineupTitle;
    ArrayList<SquadPlayer> players;

    public final void setPlayers(ArrayList<SquadPlayer> players, String lineupTitle, String captainName) {
        this.players=players;
        this.lineupTitle=lineupTitle;
        this.captainName=captainName;
    }

    public void onShare(){
        // Opens the chooser with a subject and message from resources and the current imagePath.
        // captainName fills the message's format argument.
        showShareChooser(getActivity(),getString(R.string.dugout_share_sub),String.format(getString(R.string.dugout_share_mess),captainName),imagePath);
    }
}
