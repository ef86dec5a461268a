/*
 * Static helpers for an Android app: time and date formatting around local midnight, number and
 * duration formatting, MD5 hex hashing, screen capture and sharing. Sharing builds a message from
 * string resources and the AppSession ad config. It then either sends plain text through the
 * system chooser, or downloads an image to a fixed file on external storage and shows a custom
 * dialog of installed apps whose clicks fire per-app intents. The static pendingShare flag is set
 * by shareInvitation and is read and cleared by that dialog's click and cancel listeners. Storage
 * permission requests are separate methods, while the image path writes to external storage.
 */
package com.brinelor.fanapp.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapters.InstalledAppAdapter;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.model.TeamBadge;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.uiElements.OTPViewComponent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppUtils {
    // Set while a private pool invitation is being shared.
    private static boolean pendingShare;

    /**
     * Returns a localized "N hours/days/minutes ago" string. Days are counted up to the start of
     * tomorrow, so any time since midnight today gives 0 days and falls through to hours, then
     * minutes. Example: 90 minutes ago today gives days 0 and hours 1, so hours_ago with 1. With
     * now at 09:00 and a time of yesterday 23:00, the start of tomorrow is 25 hours after that
     * time, so the result is 1 day.
     */
    public static String formatTimeAgo(long timeMillis, Context context) {
        // Elapsed milliseconds held as an int; minutes and hours are then taken modulo 60 and 24,
        // so only the part within the last day remains.
        int i = (int) (Calendar.getInstance().getTime().getTime() - timeMillis);
        int minutes = (i / 60000) % 60;
        i = (i / 3600000) % 24;
        Calendar tomorrow = Calendar.getInstance();
        // Clearing the time of day and adding one day gives the start of tomorrow.
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        tomorrow.add(Calendar.DATE, 1);
        // Integer division by one day's milliseconds truncates, so only whole days before today's
        // start are counted.
        int days = (int) ((tomorrow.getTime().getTime() - timeMillis) / 86400000);
        if (days == 0 && i > 0) {
            return context.getResources().getQuantityString(R.plurals.hours_ago, i, new Object[]{Integer.valueOf(i)});
        }
        if (days != 0) {
            return context.getResources().getQuantityString(R.plurals.days_ago, days, new Object[]{Integer.valueOf(days)});
        }
        // Reached only when the time is today and less than one hour ago; minutes can be 0 here.
        return MessageFormat.format(context.getResources().getText(R.string.minutes_ago_alt).toString(), new Object[]{Integer.valueOf(minutes)});
    }

    /**
     * Converts epoch seconds to milliseconds and formats them with the date_time_with_seconds
     * resource pattern, in the configuration locale and the default time zone.
     */
    public static String formatDateTime(Context context, long epochSeconds) {
        Date date = new Date(1000 * epochSeconds);
        SimpleDateFormat sdf = new SimpleDateFormat(context.getResources().getString(R.string.date_time_with_seconds), context.getResources().getConfiguration().locale);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }

    /**
     * Returns local midnight shifted by whole days. Positive offsets get one extra day, so 1 gives
     * the start of the day after tomorrow, 0 gives today's start and -1 gives yesterday's start.
     */
    public static long getMillisForDayOffset(int dayOffset) {
        Calendar now = Calendar.getInstance();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);

        // Milliseconds since local midnight; subtracting this from now below lands exactly on
        // today's midnight.
        long timeInMillis = now.getTimeInMillis() - midnight.getTimeInMillis();

        int days;
        if (dayOffset > 0) {
            days = dayOffset + 1;
        } else {
            days = dayOffset;
        }
        return (now.getTime().getTime() - timeInMillis) + ((long) (86400000 * days));
    }

    public static long getNowMillis() {
        return Calendar.getInstance().getTime().getTime();
    }

    public static long getTodayStartMillis() {
        return getTodayCalendar().getTimeInMillis();
    }

    public static long getDayAfterTomorrowStartMillis() {
        Calendar todayCalendar = getTodayCalendar();
        todayCalendar.add(Calendar.DATE, 2);
        return todayCalendar.getTimeInMillis();
    }

    /**
     * One second short of 24 hours from now.
     */
    public static long getEndOfNext24hMillis() {
        return ((getNowMillis() + 86400000) - 1000);
    }

    /**
     * Today at 23:59:59, one second before the start of tomorrow.
     */
    public static long getEndOfTodayMillis() {
        return ((getTodayCalendar().getTimeInMillis() + 86400000) - 1000);
    }

    /**
     * Today's local midnight in the default time zone, the shared base for the day-boundary
     * getters above.
     */
    private static Calendar getTodayCalendar() {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance;
    }

    /**
     * Returns the birth date in epoch seconds only when it lies strictly before the date 18 years
     * ago, otherwise 0. month is zero-based, as Calendar.set expects, and the time of day is kept
     * from now. Example: on the 10th of a month, a birthday 18 years earlier on the 9th returns
     * seconds, while one on the 11th returns 0.
     */
    public static long getAdultBirthEpochSeconds(int year, int month, int day) {
        Calendar birthDate = Calendar.getInstance();
        birthDate.set(year, month, day);
        Calendar eighteenYearsAgo = Calendar.getInstance();
        eighteenYearsAgo.add(Calendar.YEAR, -18);
        if (birthDate.getTime().before(eighteenYearsAgo.getTime())) {
            return birthDate.getTimeInMillis() / 1000;
        }
        return 0;
    }

    public static Bitmap captureRootView(View view) {
        View rootView = view.getRootView();
        rootView.setDrawingCacheEnabled(true);
        // The cache is copied into a new bitmap first, so the result stays usable after the cache
        // is turned off on the next line.
        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public static String formatDateTimeWithPattern(Context context, long epochSeconds, String pattern) {
        Date date = new Date(1000 * epochSeconds);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, context.getResources().getConfiguration().locale);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }

    /**
     * Uses the default locale and time zone, with a 12-hour clock and an AM/PM marker.
     */
    public static String formatShortDateTime(long timeMillis) {
        return new SimpleDateFormat("dd MMM hh:mm a").format(new Date(timeMillis));
    }

    /**
     * Hashes the string's bytes, in the platform default charset, with MD5 and returns 32
     * lowercase hex digits. Any exception returns an empty string.
     */
    public static String md5Hex(String text) {
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(text.getBytes());
            byte[] digest = digester.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (byte i : digest) {
                // Masking with 255 maps the signed byte to 0-255, so negative bytes print as two
                // hex digits; for example, -1 becomes ff.
                stringBuffer.append(String.format("%02x", i & 255));
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Parses with fromPattern and reformats with toPattern, both in the default locale; an
     * unparseable date yields an empty string.
     */
    public static String reformatDate(String date, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void hideKeyboard(Activity activity, OTPViewComponent oTPViewComponent) {
        // Hides the soft keyboard tied to the OTP view's window; any exception is swallowed.
        try {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(oTPViewComponent.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    // Shortens a count with K (thousand), L (lakh) or Cr (crore).
    public static String formatCount(int i) {
        // Examples: 1500 gives 1.5K, 2000 gives 2K, 250000 gives 2.5L and 30000000 gives 3Cr.
        // Exact multiples drop the fraction through the int cast.
        if (i < 1000) {
            return String.valueOf(i);
        }
        if (i < 100000) {
            float f = i / 1000.0f;
            return (i % 1000 == 0 ? String.valueOf((int) f) : String.valueOf(f)) + "K";
        } else if (i < 10000000) {
            float f = i / 100000.0f;
            return (i % 100000 == 0 ? String.valueOf((int) f) : String.valueOf(f)) + "L";
        } else if (i < 10000000) {
            return String.valueOf(i);
        } else {
            float f = ((float) i) / 1.0E7f;
            return (i % 10000000 == 0 ? String.valueOf((int) f) : String.valueOf(f)) + "Cr";
        }
    }

    /**
     * Returns the bundle's value for key, or an empty string when the key is absent, maps to null
     * or the lookup throws (a null bundle included), so the result is never null.
     */
    public static Object getBundleValue(String key, Bundle bundle) {
        Object value = null;
        try {
            value = bundle.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value != null ? value : "";
    }

    /**
     * Formats a duration as "HH : MM : SS" when it is at least one hour, else as "MM : SS", with
     * days folded into hours. Example: 90061000 ms gives 1 day, 1 h, 1 min and 1 s, so hours
     * become 25 and the result is "25 : 01 : 01". 65000 ms gives "01 : 05".
     */
    public static String formatDuration(long millis) {
        int i;
        int hours;
        int seconds;
        if (millis > 86400000) {
            i = (int) (millis / 86400000);
        } else {
            i = 0;
        }
        // i holds whole days here; it is reused for minutes further down.
        long rest = millis - (((long) i) * 86400000);
        if (rest >= 3600000) {
            hours = (int) (rest / 3600000);
        } else {
            hours = 0;
        }
        rest -= ((long) hours) * 3600000;
        // Days are added as 24 hours each only after the hours were subtracted from rest, so rest
        // still holds just minutes and seconds.
        if (i > 0) {
            hours += i * 24;
        }
        if (rest >= 60000) {
            i = (int) (rest / 60000);
        } else {
            i = 0;
        }
        rest -= ((long) i) * 60000;
        if (rest >= 1000) {
            seconds = (int) (rest / 1000);
        } else {
            seconds = 0;
        }
        if (hours > 0) {
            return (new StringBuilder().append("").append(String.format(Locale.ENGLISH, "%02d : ", new Object[]{Integer.valueOf(hours)})).append(String.format(Locale.ENGLISH, "%02d : ", new Object[]{Integer.valueOf(i)})).append(String.format(Locale.ENGLISH, "%02d", new Object[]{Integer.valueOf(seconds)})).toString()).trim();
        }

        // The inner string goes through String.format again with no arguments; it holds only
        // digits, spaces and colons, so it comes back unchanged.
        return new StringBuilder().append("").append(String.format(new StringBuilder().append(String.format(Locale.ENGLISH, "%02d : ", new Object[]{Integer.valueOf(i)})).append(String.format(Locale.ENGLISH, "%02d", new Object[]{Integer.valueOf(seconds)})).toString(), new Object[0])).toString().trim();
    }

    /**
     * Groups digits by the separator pattern and keeps up to two fraction digits, using the
     * default locale's symbols. Non-numeric or null input returns an empty string.
     */
    public static String formatDecimalValue(String str) {
        try {
            double parseDouble = Double.parseDouble(str);
            return new DecimalFormat("##,##,###.##").format(parseDouble);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same formatting and failure rule as formatDecimalValue.
     */
    public static String formatDecimal(String str) {
        try {
            double parseDouble = Double.parseDouble(str);
            return new DecimalFormat("##,##,###.##").format(parseDouble);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Prefers the user profile's referralUrl; when that is empty, it falls back to the
     * brinelor_paidapp_url preference, read through the ad config's context. That fallback stays
     * empty when there is no ad config. Any exception, such as a null profile, returns an empty
     * string.
     */
    private static String buildReferralLink() {
        try {
            String str = "";
            String str2 = "";
            AppSession instance = AppSession.getInstance();
            if (instance.adConfig != null) {
                str = SharedPrefsHelper.getString(instance.adConfig.context, "brinelor_paidapp_url");
            }
            str2 = instance.getUserProfile().referralUrl;
            if (instance.getUserProfile().referralUrl.equals("")) {
                return str;
            }
            return str2;
        } catch (Exception e) {
            new StringBuilder("Referral Link building error").append(e.getMessage());
            return "";
        }
    }

    public static void shareText(Context context, String str, String str2) {
        AnalyticsHelper.logShare();
        // The message becomes the powered_by line, the referral link in parentheses, a blank line,
        // then the caller's text.
        str2 = new StringBuilder().append(context.getResources().getString(R.string.powered_by)).append("\n(").append(buildReferralLink()).append(")\n\n").append(str2).toString();
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.SUBJECT", str);
        intent.putExtra("android.intent.extra.TEXT", str2);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ((Activity) context).startActivityForResult(Intent.createChooser(intent, context.getString(R.string.share)), 1115);
    }

    /**
     * Downloads the image at URL str3 to the fixed sportsfan.jpg path and opens the custom dialog
     * with that path. No copy code is passed, so no clipboard row appears. If the download throws,
     * the path stays null and the dialog still opens.
     */
    public static void shareImage(Context context, String str, String str2, String str3) {
        String str4 = null;
        try {
            downloadShareImage(str3);
            str4 = new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/SportsFan/sportsfan.jpg").toString();
            str3 = null;
        } catch (IOException e) {
            e.printStackTrace();
            str3 = null;
        }
        showShareChooser(context, str, str2, str4, str3);
    }

    /**
     * Same as shareImage, except str4 is passed on as the copy code, which adds a clipboard row to
     * the dialog.
     */
    private static void shareImageWithExtra(Context context, String str, String str2, String str3, String str4) {
        String str5 = null;
        try {
            downloadShareImage(str3);
            str5 = new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/SportsFan/sportsfan.jpg").toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        showShareChooser(context, str, str2, str5, str4);
    }

    /**
     * Checks read, then write, storage permission and requests each missing one with its own
     * request code. The return value depends on the write check alone: true only when write is
     * already granted.
     */
    public static boolean requestStoragePermissions(Context context) {
        boolean zero;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            zero = true;
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1112);
            zero = false;
        }
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1113);
            return false;
        }
        return true;
    }

    /**
     * Same checks as requestStoragePermissions, but with request codes 1122 and 1123.
     */
    public static boolean requestStoragePermissionsForInvite(Context context) {
        boolean zero;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            zero = true;
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1122);
            zero = false;
        }
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1123);
            return false;
        }
        return true;
    }

    /**
     * Fetches the image at the URL, decodes it to a bitmap, re-encodes it as JPEG at quality 100
     * and writes it to SportsFan/sportsfan.jpg under external storage. Any previous file is
     * replaced. Errors are printed and rethrown as IOException.
     */
    public static void downloadShareImage(String str) throws IOException {
        Bitmap decodeStream;
        File file;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            // A permit-all thread policy lets the network and disk work run on the calling thread.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            file = new File(new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/SportsFan/sportsfan.jpg").toString());
            // Deleting first means the earlier image is gone even when this download fails.
            if (file.exists()) {
                file.delete();
            }
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                decodeStream = BitmapFactory.decodeStream(httpURLConnection.getInputStream());
                httpURLConnection.disconnect();
            } catch (IOException iOException) {
                System.out.println(iOException);
                decodeStream = null;
            }
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                decodeStream.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                file = new File(new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/SportsFan/sportsfan.jpg").toString());
                // Creates the SportsFan directory on first use.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (Exception e) {
                // a failed download leaves the bitmap null, and nothing is written then
                throw new IOException(e);
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
            } finally {
                // The stream is closed in finally, even when the write throws.
                fileOutputStream.close();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            throw e2;
        }
    }

    /**
     * Fills the message_referral template with the user's referral code and the share link. The
     * fixed download URL is used when the ad config or its link is null. With an ad config, text
     * alone is shared when no share image is set; otherwise the image is shared with the referral
     * code as the clipboard row. Without an ad config nothing is shared.
     */
    public static void shareReferral(Context context) {
        UserAccount userProfile = AppSession.getInstance().getUserProfile();
        String string = context.getResources().getString(R.string.subject_referral);
        String downloadUrl = AppSession.getInstance().adConfig == null ? "https://www.sportsfan.example/downloadapp" : AppSession.getInstance().adConfig.getAppShareLink();
        String format = String.format(context.getResources().getString(R.string.message_referral), new Object[]{userProfile.referralCode, downloadUrl == null ? "https://www.sportsfan.example/downloadapp" : downloadUrl});
        if (AppSession.getInstance().adConfig != null) {
            String imageUrl = AppSession.getInstance().adConfig.getAppShareImage();
            if (imageUrl == null || imageUrl.equals("")) {
                shareText(context, string, format);
                return;
            } else {
                shareImageWithExtra(context, string, format, imageUrl, userProfile.referralCode);
                return;
            }
        }
        return;
    }

    /**
     * Picks the message by state. "live" uses the pool leaderboard text. Otherwise, a null or
     * empty str means no prize, and a non-empty str is placed first in the winners message.
     */
    public static void shareLeaderboardResult(Context context, String str, String str2) {
        UserAccount userProfile = AppSession.getInstance().getUserProfile();
        String string = context.getResources().getString(R.string.subject_referral);
        String downloadUrl = AppSession.getInstance().adConfig == null ? "https://www.sportsfan.example/downloadapp" : AppSession.getInstance().adConfig.getAppShareLink();
        String format;
        if (str2.equals("live")) {
            format = String.format(context.getResources().getString(R.string.pool_leaderboard_share), new Object[]{userProfile.referralCode, downloadUrl == null ? "https://www.sportsfan.example/downloadapp" : downloadUrl});
        } else if (str == null || str.equals("")) {
            format = String.format(context.getResources().getString(R.string.won_no_prize), new Object[]{userProfile.referralCode, downloadUrl == null ? "https://www.sportsfan.example/downloadapp" : downloadUrl});
        } else {
            format = String.format(context.getResources().getString(R.string.message_points_winners), new Object[]{str, userProfile.referralCode, downloadUrl == null ? "https://www.sportsfan.example/downloadapp" : downloadUrl});
        }
        String str3 = null;
        if (AppSession.getInstance().adConfig != null) {
            // The image URL comes from the points_share_image preference; without one, or without
            // an ad config, the text path is used.
            str3 = SharedPrefsHelper.getString(AppSession.getInstance().adConfig.context, "points_share_image");
        }
        if (str3 == null || str3.equals("")) {
            shareText(context, string, format);
        } else {
            String referralCode = userProfile.referralCode;
            shareImage(context, string, format, str3);
        }
    }

    /**
     * Builds the dialog rows. First comes a clipboard row made from the given code, if there is
     * one. Then comes one row for each installed package among the five listed ones, in package
     * manager order, labelled with the app's label and keyed by package name.
     */
    public static List<TeamBadge> buildShareTargets(Context context, String str) {
        List arrayList = new ArrayList();
        PackageManager packageManager = context.getPackageManager();
        List installedPackages = packageManager.getInstalledPackages(0);
        if (str != null) {
            arrayList.add(new TeamBadge(str, context.getResources().getDrawable(R.mipmap.ic_copy_clipboard), str));
        }
        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo packageInfo = (PackageInfo) installedPackages.get(i);
            String str2 = packageInfo.packageName;
            // Package names are compared case-insensitively.
            if (str2.equalsIgnoreCase("com.twitter.android") || str2.equalsIgnoreCase("com.facebook.katana") || str2.equalsIgnoreCase("com.whatsapp") || str2.equalsIgnoreCase("com.instagram.android") || str2.equalsIgnoreCase("com.google.android.gm")) {
                arrayList.add(new TeamBadge(packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString(), packageInfo.applicationInfo.loadIcon(context.getPackageManager()), str2));
            }
        }
        return arrayList;
    }

    /**
     * Shows a dialog listing buildShareTargets through InstalledAppAdapter, whose flag is true
     * when a copy code exists. str is the subject, str2 the message, str3 the local image path
     * (possibly null) and str4 the copy code.
     */
    private static void showShareChooser(final Context context, final String str, final String str2, final String str3, final String str4) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.share));
        final List<TeamBadge> buildShareTargets = buildShareTargets(context, str4);
        builder.setAdapter(new InstalledAppAdapter(context, buildShareTargets, str4 != null), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AnalyticsHelper.logShare();
                String appName = buildShareTargets.get(i).name;
                Intent intent;
                Uri uri;
                // Dispatch uses the row's name, so an app row acts only when its label equals one
                // of these strings. Any other name falls to the default branch, which handles only
                // the clipboard row.
                switch (appName) {
                    case "Twitter":
                    case "WhatsApp":
                        uri = null;
                        try {
                            // A null path makes the File constructor throw; the catch leaves uri
                            // null, and the send still goes ahead with text.
                            uri = Uri.fromFile(new File(str3));
                        } catch (NullPointerException e) {
                        }
                        try {
                            intent = new Intent("android.intent.action.SEND");
                            intent.setType("image/jpeg");
                            intent.putExtra("android.intent.extra.STREAM", uri);
                            intent.putExtra("android.intent.extra.TEXT", str2);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            // Targets the picked app by package name, bypassing the system
                            // chooser.
                            intent.setPackage(buildShareTargets.get(i).code);
                            context.startActivity(intent);
                        } catch (NullPointerException e2) {
                            new StringBuilder("AppUtils: ").append(e2.toString());
                        } catch (Exception e3) {
                            new StringBuilder("AppUtils: ").append(e3.toString());
                        }
                        break;
                    case "Facebook":
                        // Facebook gets a link share through ShareDialog instead of an intent; the
                        // image path is not used.
                        AppUtils.shareToFacebook(context, str2);
                        break;
                    case "Gmail":
                        // The image is attached only when a path exists.
                        uri = str3 != null ? Uri.fromFile(new File(str3)) : null;
                        Intent intent2 = new Intent("android.intent.action.SEND");
                        intent2.setType("plain/text");
                        intent2.putExtra("android.intent.extra.SUBJECT", str);
                        if (uri != null) {
                            intent2.putExtra("android.intent.extra.STREAM", uri);
                        }
                        intent2.putExtra("android.intent.extra.TEXT", str2);
                        intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent2.setPackage(buildShareTargets.get(i).code);
                        context.startActivity(intent2);
                        break;
                    case "Instagram":
                        intent2 = new Intent("android.intent.action.SEND");
                        intent2.setType("image/*");
                        intent2.putExtra("android.intent.extra.STREAM", str3 != null ? Uri.fromFile(new File(str3)) : null);
                        intent2.setPackage(buildShareTargets.get(i).code);
                        context.startActivity(intent2);
                        break;
                    default:
                        // The clipboard row is recognised by its code matching str4; the code is
                        // then copied under the label "pool".
                        if (str4 != null && str4.equals(buildShareTargets.get(i).code)) {
                            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("pool", str4));
                            Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_LONG).show();
                            break;
                        }
                        break;
                }
                // A pick with a non-empty name logs the private code only if shareInvitation set
                // the flag. The flag is cleared after every click.
                if (!(appName == null || appName.isEmpty())) {
                    if (AppUtils.pendingShare) {
                        AnalyticsHelper.logSharePrivateCode(str4);
                    }
                }
                AppUtils.pendingShare = false;
            }
        });
        // Cancelling the dialog also clears the flag, so a later share is not logged as an
        // invitation.
        builder.show().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (AppUtils.pendingShare) {
                    AppUtils.pendingShare = false;
                }
            }
        });
    }

    /**
     * Opens ShareDialog with a link to the fixed site, using str as the content title; the
     * callback only shows a toast on success or error. context must be an Activity, and the
     * callback manager is a new local instance.
     */
    public static void shareToFacebook(final Context context, String str) {
        com.facebook.share.widget.ShareDialog shareDialog = new com.facebook.share.widget.ShareDialog((Activity) context);
        shareDialog.registerCallback(new com.facebook.internal.CallbackManagerImpl(), new com.facebook.FacebookCallback() {
            @Override
            public final void onCancel() {
            }

            @Override
            public final void onSuccess(Object obj) {
                Toast.makeText(context, context.getString(R.string.shared_succes),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public final void onError(com.facebook.FacebookException e) {
                Toast.makeText(context, "Failed Sharing to Facebook", Toast.LENGTH_SHORT).show();
            }
        });
        com.facebook.share.model.ShareLinkContent.Builder linkBuilder = new com.facebook.share.model.ShareLinkContent.Builder();
        linkBuilder.setContentUrl(Uri.parse("https://www.sportsfan.example"));
        linkBuilder.setContentTitle(str);
        shareDialog.show(linkBuilder.build(), com.facebook.share.widget.ShareDialog.Mode.AUTOMATIC);
    }

    /**
     * Builds a JSON object whose key activity holds a one-element array containing str; the method
     * returns nothing.
     */
    public static void buildActivityPayload(String str) {
        JSONArray jSONArray = new JSONArray();
        jSONArray.put(str);
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("activity", jSONArray);
        } catch (JSONException e) {
            new StringBuilder("Some json exception: ").append(e.getMessage());
        }
    }

    /**
     * Returns the last player flagged as vice-captain, or null when there is none or the list is
     * empty.
     */
    public static SquadPlayer findSecondaryItem(ArrayList<SquadPlayer> allItems) {
        SquadPlayer selectedSecondItem = null;
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).isViceCaptain) {
                selectedSecondItem = allItems.get(i);
            }
        }
        return selectedSecondItem;
    }

    /**
     * Returns the last player flagged as captain, or null when there is none or the list is empty.
     */
    public static SquadPlayer findPrimaryItem(ArrayList<SquadPlayer> allItems) {
        SquadPlayer selectedFirstItem = null;
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).isCaptain) {
                selectedFirstItem = allItems.get(i);
            }
        }
        return selectedFirstItem;
    }

    /**
     * Fills message_private_pool with str, the code str2 and the share link, falling back to the
     * fixed URL as above. With an invite image, the dialog offers str2 as a clipboard row;
     * otherwise plain text is shared.
     */
    public static void shareInvitation(Context context, String str, String str2) {
        String subject = context.getResources().getString(R.string.subject_private_invitation);
        String downloadUrl = AppSession.getInstance().adConfig == null ? "https://www.sportsfan.example/downloadapp" : AppSession.getInstance().adConfig.getAppShareLink();
        String format = String.format(context.getResources().getString(R.string.message_private_pool), new Object[]{str, str2, downloadUrl == null ? "https://www.sportsfan.example/downloadapp" : downloadUrl});
        if (AppSession.getInstance().adConfig != null) {
            String imageUrl = AppSession.getInstance().adConfig.getInvitePrivatePool();
            if (imageUrl == null || imageUrl.equals("")) {
                shareText(context, subject, format);
            } else {
                shareImageWithExtra(context, subject, format, imageUrl, str2);
            }
            // Set only when the chooser is built, before the user picks, so the click handler sees
            // it and logs the private code. Without an ad config nothing is shared and the flag
            // stays unchanged.
            pendingShare = !(imageUrl == null || imageUrl.equals(""));
        }
    }
}
