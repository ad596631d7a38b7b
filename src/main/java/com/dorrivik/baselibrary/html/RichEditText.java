package com.dorrivik.baselibrary.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.List;

/**
 * A text box that holds pictures between its lines: each is an ImageSpan whose source is the
 * picture's path, so that CustomHtml writes it as <img src="path">.
 */
public class RichEditText extends AppCompatEditText {

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the picture of a local file at the cursor, on a line of its own, as wide as the box. */
    public void setImg(String localPath) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, bounds);
        int width = Math.max(1, (getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels)
                - getPaddingLeft() - getPaddingRight());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, bounds.outWidth / width);
        Bitmap bitmap = BitmapFactory.decodeFile(localPath, options);
        if (bitmap == null) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setBounds(0, 0, width, Math.max(1, width * bitmap.getHeight() / Math.max(1, bitmap.getWidth())));
        SpannableString picture = new SpannableString("\uFFFC");
        picture.setSpan(new ImageSpan(drawable, localPath), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable text = getEditableText();
        int at = Math.max(0, getSelectionStart());
        text.insert(at, "\n");
        text.insert(at + 1, picture);
        text.insert(at + 2, "\n");
        setSelection(Math.min(text.length(), at + 3));
    }

    /** Puts each picture of the list that the text does not hold yet. */
    public void setImgs(List<String> localPaths) {
        for (String path : localPaths) {
            if (!holds(path)) {
                setImg(path);
            }
        }
    }

    private boolean holds(String path) {
        Editable text = getEditableText();
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            if (path.equals(span.getSource())) {
                return true;
            }
        }
        return false;
    }
}
