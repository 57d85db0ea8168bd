/*
 * Backs a spinner of font choices in which each row is a freshly inflated item_font_spinner view,
 * and its text shows the font name drawn in that same font. Entry 0 is shown with its text as
 * given, in the platform default typeface. Every other entry is a file name under the assets fonts
 * folder.
 */
package com.telvero.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;

public class FontSpinnerAdapter extends BaseAdapter {

    Context context;
    String[] fonts;

    public FontSpinnerAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }


    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_font_spinner, parent, false);
        TextView nameFont = view.findViewById(R.id.fontNameTextView);
        String font;
        Typeface typeface;
        if (position == 0) {
            font = fonts[position];
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        } else {
            // Entries after the first must contain a '.', because the label is cut at the first
            // one. For example, "roboto.ttf" shows as "roboto" and loads "fonts/roboto.ttf".
            font = fonts[position].substring(0, fonts[position].indexOf('.'));
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fonts[position]);
        }
        nameFont.setTypeface(typeface);
        nameFont.setText(font);

        return view;
    }
}
