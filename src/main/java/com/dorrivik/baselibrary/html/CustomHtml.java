package com.dorrivik.baselibrary.html;

import android.text.Html;
import android.text.Spanned;

/**
 * The rich-text editor's HTML: its text with <img src="..."> for each picture, each source as the
 * picture's ImageSpan holds it (a local path until it is uploaded), and back.
 */
public class CustomHtml {

    /** The HTML of the text; "" for no text. */
    public static String toHtml(Spanned text, int option) {
        return text.length() == 0 ? "" : Html.toHtml(text, option);
    }

    public static Spanned fromHtml(String source, int flags, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        return Html.fromHtml(source, flags, imageGetter, tagHandler);
    }
}
