/*
 * Static helpers shared across the app's screens: a network check, notifications, date and
 * duration text, image loading through Glide and Fresco, handling of API responses wrapped in
 * BaseResponse, intents that open other apps, list and screen animations, multipart upload parts,
 * toasts, snackbars and web view content. The class has no fields, so no state carries over
 * between calls, and each method takes the Context, view or activity it works on. processDate
 * chains stringToDateConverter, todayDateString, deferenceBetweenTwoDates and processMilliseconds.
 * processResponse reports server failures through showErrorToast.
 */
package com.brisatec.oceanapp.Bases;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pd.chocobar.ChocoBar;
import com.brisatec.oceanapp.Adapter.CustomSpinnerAdapter;
import com.brisatec.oceanapp.Interfaces.ILoadImage;
import com.brisatec.oceanapp.Interfaces.IResponse;
import com.brisatec.oceanapp.Models.BaseResponse;
import com.brisatec.oceanapp.R;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class BaseFunctions {


    /**
     * Returns true whenever the system reports an active network, without checking that it is
     * connected. Returns false when there is none or the connectivity service is missing. Any
     * exception is caught, shown as a toast and turned into false.
     */
    public static boolean isOnline(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            Toast.makeText(context, "Crashed because of isOnline function", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Shows one notification with a custom collapsed and expanded layout, both carrying the same
     * text. The builder argument is replaced by a new builder, and the system notification service
     * is looked up again here. Posting again with the same notify_id replaces the earlier
     * notification.
     */
    public static void showNotification(Context context, PendingIntent resultIntent, String text,
                                        NotificationCompat.Builder builder, NotificationManager notificationManager,
                                        String CHANNEL_ID, int notify_id) {
        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.custom_notification_normal);
        RemoteViews contentBigView = new RemoteViews(context.getPackageName(),
                R.layout.custom_notification_expanded);
        contentView.setTextViewText(R.id.sub_title, text);
        contentBigView.setTextViewText(R.id.sub_title, text);

        // A null resultIntent gives a notification with no tap action. Otherwise tapping fires the
        // intent, and auto-cancel then removes the notification.
        if (resultIntent != null) {
            builder = new NotificationCompat.Builder(context)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.lirat_logo)
                    .setContentIntent(resultIntent)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true)
                    .setVibrate(new long[]{500, 500, 500})
                    .setCustomContentView(contentView)
                    .setCustomBigContentView(contentBigView);
        } else {
            builder = new NotificationCompat.Builder(context)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.lirat_logo)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true)
                    .setVibrate(new long[]{500, 500, 500})
                    .setCustomContentView(contentView)
                    .setCustomBigContentView(contentBigView);
        }
        NotificationManager notificationManagerCompat = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Configure the notification channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later a notification without a channel is not shown, so the channel
            // is created on every call. Creating a channel whose ID already exists does not reset
            // its settings.
            NotificationChannel notificationChannelWithCallToAction = new NotificationChannel(CHANNEL_ID, "NOTIFICATION_CHANNAEL", NotificationManager.IMPORTANCE_HIGH);
            notificationChannelWithCallToAction.enableLights(true);
            notificationChannelWithCallToAction.setLightColor(Color.BLUE);
            notificationChannelWithCallToAction.enableVibration(true);
            notificationChannelWithCallToAction.setVibrationPattern(new long[]{500, 500, 500});
            builder.setChannelId(CHANNEL_ID);
            notificationManagerCompat.createNotificationChannel(notificationChannelWithCallToAction);
        }
        notificationManagerCompat.notify(notify_id, builder.build());
    }

    /**
     * Returns every character before the first space, or the whole string when there is no space.
     * For example, "2" + " 10:45:30" gives "2".
     */
    public static String dateExtractor(String dateAndTime) {
        String date = "";
        for (int i = 0; i < dateAndTime.length(); i++) {
            if (dateAndTime.charAt(i) == ' ')
                break;
            date += dateAndTime.charAt(i);
        }
        return date;
    }

    /**
     * Copies every non-space character after the first space, so later spaces are dropped, then
     * cuts the last three characters. For a part after the space of 10:45:30 this gives 10:45.
     * Fewer than three characters after the space make substring throw
     * StringIndexOutOfBoundsException.
     */
    public static String timeExtractor(String dateAndTime) {
        int period = 0;
        String time = "";
        for (int i = 0; i < dateAndTime.length(); i++) {
            if (dateAndTime.charAt(i) != ' ' && period != 0)
                time += dateAndTime.charAt(i);
            else if (dateAndTime.charAt(i) == ' ')
                period = 1;
        }

        return time.substring(0, time.length() - 3);
    }

    /**
     * Hours are not capped at 24. For example, 3725 seconds gives 3725 / 3600 = 1, 125 / 60 = 2
     * and 3725 % 60 = 5, so "01:02:05", while 360000 seconds gives "100:00:00".
     */
    public static String formatSeconds(long timeInSeconds) {
        long hours = timeInSeconds / 3600;
        long minutes = timeInSeconds % 3600 / 60;
        long seconds = timeInSeconds % 60;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Any code other than "en" maps to "2", and a null argument throws NullPointerException.
     */
    public static String languageToNumberConverter(String lang) {
        return lang.equals("en") ? "1" : "2";
    }

    /**
     * Any value other than "1" maps to "ar", so the two converters only invert each other for
     * "en"/"1" and "ar"/"2".
     */
    public static String numberToLanguageConverter(String langNum) {
        return langNum.equals("1") ? "en" : "ar";
    }

    public static String dateToStringConverter(Date date) {
        // Locale.US keeps the digits ASCII whatever the device language, which matches the format
        // stringToDateConverter parses.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return dateFormat.format(date);
    }

    /**
     * Returns the platform's Settings.Secure.ANDROID_ID value for this device.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String booleanToStringNumber(boolean value) {
        return value ? "1" : "0";
    }

    public static void setGlideImage(Context context, ImageView image, String url) {
        // Exceptions thrown while the request is set up, for example Glide.with on a destroyed
        // activity, are swallowed, and the view keeps its current image.
        try {
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(image);
        } catch (Exception e) {

        }
    }

    /**
     * Same request as setGlideImage, with a grey placeholder and error image, and with iLoadImage
     * called once the load succeeds or fails.
     */
    public static void setGlideImageWithEvents(Context context, ImageView image, String url, ILoadImage iLoadImage) {
        try {
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .error(R.drawable.grey_background)
                    .placeholder(R.drawable.grey_background)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            iLoadImage.onFailed();
                            // Returning false lets Glide go on and put the error drawable into the
                            // view after the callback.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            iLoadImage.onLoaded();
                            // Returning false lets Glide still set the loaded drawable on the
                            // view.
                            return false;
                        }
                    })
                    .into(image);
        } catch (Exception e) {

        }
    }

    public static void setGlideDrawableImage(Context context, ImageView image, int drawable) {
        try {
            Glide.with(context)
                    .load(drawable)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(image);
        } catch (Exception e) {

        }
    }

    public static void setGlideFileImage(Context context, ImageView image, File file) {
        try {
            Glide.with(context)
                    .load(file)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(image);
        } catch (Exception e) {

        }
    }


    /**
     * Calls exactly one of the IResponse callbacks on every path. The variant with data is called
     * only when the HTTP status is 200 and the body's own status code is also 200; every other
     * case calls the empty variant.
     */
    public static void processResponse(Context context, Response<BaseResponse> response, IResponse onResponse) {
        if (response.isSuccessful()) {
            if (response.code() == 200) {
                if (response.body() != null) {
                    // An HTTP 200 whose body reports another status code is an application-level
                    // error. The empty callback fires first, then the server's message is shown.
                    if (response.body().getStatusCode() != 200) {
                        onResponse.onResponse();
                        BaseFunctions.showErrorToast(context, response.body().getMessage());
                    } else
                        onResponse.onResponse(response.body().getData());
                } else {
                    onResponse.onResponse();
                }
            } else {
                // A successful code other than 200, such as 201 or 204, gives the empty callback
                // with no toast.
                onResponse.onResponse();
            }
        } else {
            try {
                // Retrofit leaves body() null for unsuccessful responses, so this line throws
                // NullPointerException in that case. The catch then shows the generic error string
                // instead.
                BaseFunctions.showErrorToast(context, response.body().getMessage());
            } catch (Exception e) {
                BaseFunctions.showErrorToast(context, context.getResources().getString(R.string.error_occured_2));
            }
            onResponse.onResponse();
        }
    }

    /**
     * Fresco draws a progress bar while the image downloads. A null or unparsable link throws
     * inside the try and is ignored.
     */
    public static void setFrescoImage(SimpleDraweeView draweeView, String link) {
        try {
            Uri imageUri = Uri.parse(link);

            ProgressBarDrawable progressBarDrawable = new ProgressBarDrawable();
            draweeView.getHierarchy().setProgressBarImage(progressBarDrawable);
            draweeView.setImageURI(imageUri);

        } catch (Exception e) {

        }
    }

    /**
     * Expects yyyy-MM-dd. Input that does not parse is logged and gives null, and callers such as
     * processDate then fail when they call getTime on it.
     */
    public static Date stringToDateConverter(String date_str) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = null;
        try {
            date = dateFormat.parse(date_str);
            return date;
        } catch (ParseException e) {
            Log.v("Exception", e.getLocalizedMessage());
        }
        return null;
    }

    public static String dateToDayConverter(Date date) {
        // No locale is given, so the weekday name comes out in the device's default language.
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
        return formatter.format(date);
    }

    public static String todayDateString() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c.getTime());
        return formattedDate;
    }


    /**
     * Returns the first date minus the second in milliseconds, so the result is negative when the
     * first date is earlier.
     */
    public static long deferenceBetweenTwoDates(Date endDate_str, Date currentdate_str) {
        long diff = endDate_str.getTime() - currentdate_str.getTime();
        return diff;
    }

    /**
     * Both dates are whole days at midnight, so only the day field can be non-zero. An end date
     * two days before today gives 172,800,000 ms, which becomes "2 days". Two days after today
     * gives "-2 days". Today itself falls through to the seconds label.
     */
    public static String processDate(Context context, String endDate_str) {
        Date endDate = stringToDateConverter(endDate_str);
        Date currentDate = stringToDateConverter(todayDateString());
        // The arguments are today first, then the end date.
        long milliseconds = deferenceBetweenTwoDates(currentDate, endDate);
        long[] arraySate = processMilliseconds(milliseconds);
        if (arraySate[0] != 0)
            return String.valueOf(arraySate[0] + " " + context.getResources().getString(R.string.days));
        else if (arraySate[1] != 0)
            return String.valueOf(arraySate[1] + " " + context.getResources().getString(R.string.hours));
        else if (arraySate[2] != 0)
            return String.valueOf(arraySate[2] + " " + context.getResources().getString(R.string.minutes));
        else
            return context.getResources().getString(R.string.seconds);
    }

    /**
     * Splits a duration into whole days, the remaining hours and the remaining minutes; seconds
     * are dropped. For example, 90,061,000 ms gives 90061 s, 1501 min and 25 h, so {1, 1, 1}.
     */
    public static long[] processMilliseconds(long milliseconds) {
        long state[] = new long[3];
        state[0] = 0;// days
        state[1] = 0;//hours
        state[2] = 0;//minutes
        long seconds = milliseconds / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        state[0] = hours / 24;
        state[1] = hours % 24;
        state[2] = minutes % 60;
        return state;
    }

    public static String subString(String string, int start, int end) {
        return string.substring(start, end);
    }

    /**
     * Only the exact string "1" is true. Anything else, including "true", is false.
     */
    public static boolean stringNumberToBoolean(String number) {
        if (number.equals("1"))
            return true;
        return false;
    }


    /**
     * Reads the adapter's item ID for the position, not the position itself. An ID outside the int
     * range makes Integer.valueOf throw NumberFormatException.
     */
    public static int getSpinnerPosition(AdapterView<?> parent, int position) {
        return Integer.valueOf(String.valueOf(parent.getItemIdAtPosition(position)));
    }


    /**
     * startActivity throws ActivityNotFoundException when no app can handle the link.
     */
    public static void openBrowser(Context context, String link) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    public static void openDialer(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        context.startActivity(intent);
    }

    /**
     * The mailto: URI with ACTION_SENDTO limits the choice to email apps. The resolveActivity
     * check means nothing happens, with no error, when no email app is installed.
     */
    public static void openEmail(Context context, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Sawwah");
        if (intent.resolveActivity(context.getPackageManager()) != null)
            context.startActivity(intent);
    }

    public static void openWhatsapp(Context context, String phone) {
        String url = "https://api.whatsapp.com/send?phone=+ " + phone;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }

    public static void openFacebook(Context context, String facebookUrl) {
        context.startActivity(newFacebookIntent(context.getPackageManager(), facebookUrl));
    }

    public static Intent newFacebookIntent(PackageManager pm, String url) {
        Uri uri = Uri.parse(url);
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled)
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
        } catch (PackageManager.NameNotFoundException ignored) {

        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * Both paths open the same link. The installed-app check only decides whether
     * FLAG_ACTIVITY_NEW_TASK is added.
     */
    public static void openTwitter(Context context, String link) {
        try {
            context.getPackageManager().getPackageInfo("com.twitter.android", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (PackageManager.NameNotFoundException ignored) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    public static void callAdmin(Context context){}

    /**
     * Any exception, such as no app handling sms:, shows the caller's failure text instead.
     */
    public static void sendMessageBySMS(Context context, String message, String failure) {
        try {
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            smsIntent.setData(Uri.parse("sms:"));
            smsIntent.putExtra("sms_body", message);
            context.startActivity(smsIntent);
        } catch (Exception e) {
            Toast.makeText(context, failure, Toast.LENGTH_SHORT).show();
        }
    }

    public static void sendMessageByMessenger(Context context, String message, String failure) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            sendIntent.setType("text/plain");
            // Limiting the intent to this one package makes startActivity throw when it is not
            // installed, and that leads to the failure toast.
            sendIntent.setPackage("com.facebook.orca");
            context.startActivity(sendIntent);
        } catch (Exception e) {
            Toast.makeText(context, failure, Toast.LENGTH_SHORT).show();
        }
    }

    public static void sendMessageByWhatsapp(Context context, String message, String failure) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");

            // The returned info is not read; the call is made only for its exception.
            PackageInfo info = pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            //Check if package exists or not. If not then code
            //in catch block will be called
            waIntent.setPackage("com.whatsapp");

            waIntent.putExtra(Intent.EXTRA_TEXT, message);
            context.startActivity(Intent.createChooser(waIntent, "Share with"));

        } catch (Exception e) {
            Toast.makeText(context, failure, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Only acts when lastPos is 0. Otherwise the adapter is not attached here and no animation
     * runs. Attaching the adapter, setting the layout animation, notifying and then scheduling
     * makes the first layout pass animate the items.
     */
    public static void runAnimation(RecyclerView recyclerView, int lastPos, RecyclerView.Adapter adapter) {
        Context context = recyclerView.getContext();
        if (lastPos == 0) {
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_fall_down);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutAnimation(controller);
            recyclerView.getAdapter().notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
        }
    }

    /**
     * Same steps as runAnimation, using the vertical fall-down animation.
     */
    public static void runVerticalAnimation(RecyclerView recyclerView, int lastPos, RecyclerView.Adapter adapter) {
        Context context = recyclerView.getContext();
        if (lastPos == 0) {
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_fall_down_vertical);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutAnimation(controller);
            recyclerView.getAdapter().notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
        }
    }

    /**
     * Must be called right after startActivity or finish to change that transition.
     */
    public static void runSlideAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void runBackSlideAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    /**
     * The adapter passed in is replaced by a new one that uses item_spinner for the closed view
     * and the platform drop-down layout for the list. The caller's variable is not updated, so the
     * new adapter is reached only through spinner.getAdapter().
     */
    public static void init_spinner(Context context, Spinner spinner, CustomSpinnerAdapter customSpinnerAdapter, List<String> items) {
        customSpinnerAdapter = new CustomSpinnerAdapter(context, R.layout.item_spinner, items);
        customSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(customSpinnerAdapter);
    }

    public static void playMusic(Context context, int music) {
        // MediaPlayer.create returns null when the resource cannot be prepared, which makes
        // start() throw. No reference to the player is returned, so it releases itself when the
        // sound ends.
        MediaPlayer mediaPlayer = MediaPlayer.create(context, music);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }

    public void stopPlayMusic(MediaPlayer mediaPlayer) {
        mediaPlayer.stop();
    }

    /**
     * Builds a form-data part named key from the file at the given path, using the file's own name
     * as the upload filename.
     */
    public static MultipartBody.Part uploadFileImageConverter(String key, String image) {
        File file = new File(image);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData(key, file.getName(), requestFile);
    }

    /**
     * MultipartBody.FORM marks the text as multipart/form-data, so the value goes in as a plain
     * form field next to the file parts.
     */
    public static RequestBody uploadFileStringConverter(String value) {
        return RequestBody.create(MultipartBody.FORM, value);
    }

    public static void showInfoToast(Context context, String msg) {
        MDToast mdToast = MDToast.makeText(context, msg, MDToast.LENGTH_SHORT, MDToast.TYPE_INFO);
        mdToast.show();
    }

    public static void showSuccessToast(Context context, String msg) {
        MDToast mdToast = MDToast.makeText(context, msg, MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS);
        mdToast.show();
    }

    public static void showWarningToast(Context context, String msg) {
        MDToast mdToast = MDToast.makeText(context, msg, MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING);
        mdToast.show();
    }

    /**
     * Used by processResponse to show server and generic error messages.
     */
    public static void showErrorToast(Context context, String msg) {
        MDToast mdToast = MDToast.makeText(context, msg, MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR);
        mdToast.show();
    }

    public static void underlineText(TextView textView, String content) {
        SpannableString content1 = new SpannableString(content);
        // The span covers the full text, from index 0 to its length.
        content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
        textView.setText(content1);
    }

    public static void setWebView(WebView webView, String data) {
        // Html.fromHtml(...).toString() removes the markup in data, so only its text is placed in
        // a right-to-left page body.
        String htmlTage = "<html dir=" + "\"" + "rtl" + "\"" + " lang=" + "\"" + "\"" + ">" + "<body>" + Html.fromHtml(data).toString() + "</body></html>";
        webView.loadDataWithBaseURL("", htmlTage, "text/html",
                "UTF-8", "");
    }

    public static void setWebViewWithoutBody(WebView webView, String htmlBody) {
        // The markup is reduced to plain text before loading, as in setWebView, but no html or
        // body wrapper is added.
        webView.loadDataWithBaseURL("", Html.fromHtml(htmlBody).toString(), "text/html",
                "UTF-8", "");
    }

    /**
     * Returns 0 when this app's package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        int v = 0;
        try {
            v = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Returns an empty string when this app's package info cannot be read.
     */
    public static String getVersioName(Context context) {
        String v = "";
        try {
            v = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Tries the market: scheme first, then falls back to the web store page when no app handles
     * that scheme.
     */
    public static void lunchPlayStore(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Green centred snackbar on the given activity. showErrorSnack is the same but red.
     */
    public static void showSuccessSnack(Activity activity, String msg) {
        ChocoBar.builder().setActivity(activity)
                .setText(msg)
                .centerText()
                .setDuration(-1)
                .green()
                .show();
    }

    public static void showErrorSnack(Activity activity, String msg) {
        ChocoBar.builder().setActivity(activity)
                .setText(msg)
                .centerText()
                .setDuration(-1)
                .red()
                .show();
    }

    /**
     * The shared text ends with the store link built from packageName, and the system chooser lets
     * the user pick the app to send it with.
     */
    public static void shareApp(Context context, String packageName) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String sAux = "قم بمشاركة تطبيق ليرات مع أصدقائك ! حمله الآن\r\nhttps://play.google.com/store/apps/details?id=" + packageName;
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "مشاركة التطبيق");
        sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
        context.startActivity(Intent.createChooser(sendIntent, "شارك من خلال : "));
    }
}
