/*
 * Shows a fixed array of question strings in a spinner, one item_font_spinner row per question.
 * The array index serves as both position and item ID.
 */
package com.telvero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;

/**
 * Spinner adapter for the security questions (SecurityAppDialog); a position is the question
 * number that is stored.
 */
public class QuestionSpinnerAdapter extends BaseAdapter {

    Context context;
    String[] questions;

    public QuestionSpinnerAdapter(Context context, String[] questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions.length;
    }

    @Override
    public Object getItem(int position) {
        return questions[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call. BaseAdapter builds the drop-down rows through
        // this method too, so the closed spinner and its open list look alike.
        View view = LayoutInflater.from(context).inflate(R.layout.item_font_spinner, parent, false);
        ((TextView) view.findViewById(R.id.fontNameTextView)).setText(questions[position]);
        return view;
    }
}
