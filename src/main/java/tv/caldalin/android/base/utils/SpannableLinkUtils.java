/*
 * Formats a message around a link and makes the inserted link text clickable, opening an
 * ACTION_VIEW intent for it.
 */
package tv.caldalin.android.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class SpannableLinkUtils {
    public static SpannableString getSpannableStringForInfo(final Context context, String stringRes, final String link) {
        String msg = String.format(stringRes, link);
        SpannableString spannableString = new SpannableString(msg);
        // stringRes is used as a format string and indexOf finds the first occurrence of link: for
        // the format See %s and a 7-character link the span covers 4 to 11. Without the link in
        // the text, start is -1 and setSpan throws.
        int start = msg.indexOf(link);
        int end = start + link.length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("http://" + link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
