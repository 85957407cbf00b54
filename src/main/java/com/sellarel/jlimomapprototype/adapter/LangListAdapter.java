/*
 * Adapts a Ws_Language list to a spinner with the platform spinner layouts, replacing
 * ArrayAdapter's toString text with each language's name in both the closed view and the
 * drop-down.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sellarel.ws.obj.Ws_Language;

import java.util.List;

/**
 * The language spinner's entries: each language by its name.
 */
public class LangListAdapter extends ArrayAdapter<Ws_Language> {

    public LangListAdapter(Context context, List<Ws_Language> langList) {
        // Both platform spinner layouts are a single TextView, which is why the views from super
        // can be cast.
        super(context, android.R.layout.simple_spinner_item, langList);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return named((TextView) super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return named((TextView) super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * The name is set after super has written toString, so the name is what shows.
     */
    private TextView named(TextView view, int position) {
        view.setText(getItem(position).getName());
        return view;
    }
}
