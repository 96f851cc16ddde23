package a.a.a;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the toast library that the app calls under this name; no registry serves it. It
 * makes a plain Toast with the given text and duration; the icon flag is not drawn.
 */
public class b_2
{
    public static Toast a(Context context, CharSequence text, int duration, boolean withIcon)
    {
        return Toast.makeText(context, text, duration);
    }
}
