/*
 * Opens other apps from an activity: the store page for this app's package, or a mail app with the
 * address and subject filled in.
 */
package com.quavelia.frequencygenerator.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class AppLinks
{
    /**
     * Opens the store's details page of this app's own package.
     */
    public static void rateApp(Activity activity)
    {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
    
    public static void sendFeedbackEmail(String address, String subject, Activity activity)
    {
        // ACTION_SENDTO with a mailto URI matches only mail apps; if none is installed,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(intent);
    }
}
