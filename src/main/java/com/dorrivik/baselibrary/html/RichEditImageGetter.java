package com.dorrivik.baselibrary.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * The pictures of HTML shown in a RichEditText: a grey box as wide as the editor at once, the
 * picture in its place once loaded.
 */
public class RichEditImageGetter implements Html.ImageGetter {

    private final Context context;
    private final RichEditText editor;

    public RichEditImageGetter(Context context, RichEditText editor) {
        this.context = context;
        this.editor = editor;
    }

    @Override
    public Drawable getDrawable(String source) {
        int width = Math.max(1, (editor.getWidth() > 0 ? editor.getWidth() : context.getResources().getDisplayMetrics().widthPixels)
                - editor.getPaddingLeft() - editor.getPaddingRight());
        LevelListDrawable holder = new LevelListDrawable();
        holder.addLevel(0, 0, new ColorDrawable(Color.LTGRAY));
        holder.setBounds(0, 0, width, width / 2);
        Glide.with(context).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                holder.addLevel(1, 1, new BitmapDrawable(context.getResources(), bitmap));
                holder.setBounds(0, 0, width, Math.max(1, width * bitmap.getHeight() / Math.max(1, bitmap.getWidth())));
                holder.setLevel(1);
                int selectionStart = editor.getSelectionStart();
                int selectionEnd = editor.getSelectionEnd();
                editor.setText(editor.getText()); // lays the text out again around the picture's size
                editor.setSelection(selectionStart, selectionEnd);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return holder;
    }
}
