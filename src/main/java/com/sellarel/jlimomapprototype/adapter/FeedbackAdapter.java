/*
 * Shows Ws_MobileFeedback entries in the platform's two-line list item, reusing ArrayAdapter's
 * view recycling and overwriting only the two text views for each position.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sellarel.ws.obj.Ws_MobileFeedback;

import java.util.List;

/**
 * The customer's earlier feedback: type and date above the text. Shows the list it was built on.
 */
public class FeedbackAdapter extends ArrayAdapter<Ws_MobileFeedback> {

    public FeedbackAdapter(Context context, List<Ws_MobileFeedback> feedbackList) {
        // text1 is named as the view ArrayAdapter fills with toString(); getView then replaces
        // that text.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, feedbackList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the row and writes toString into text1, which the next
        // lines overwrite.
        View view = super.getView(position, convertView, parent);
        Ws_MobileFeedback feedback = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(feedback.getFeedbackType() + "  " + feedback.getCreateDate());
        ((TextView) view.findViewById(android.R.id.text2)).setText(feedback.getFeedbackText());
        return view;
    }
}
