/*
 * Stacks an icon, title and message in a vertical layout; setters return this for chaining, and
 * show wraps the layout in an AlertDialog whose OK button closes it.
 */
package com.yarolegovich.lovelydialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the LovelyDialog library's info dialog, which no registry here serves: a plain
 * dialog with a coloured top holding the icon, a title, a message and a button that closes it.
 */
public class LovelyInfoDialog {
    private final Context context;
    private final LinearLayout layout;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;

    public LovelyInfoDialog(Context context) {
        this.context = context;
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        icon = new ImageView(context);
        icon.setPadding(0, 24, 0, 24);
        title = new TextView(context);
        message = new TextView(context);
        title.setPadding(32, 24, 32, 8);
        message.setPadding(32, 8, 32, 8);
        layout.addView(icon);
        layout.addView(title);
        layout.addView(message);
    }

    public LovelyInfoDialog setTopColorRes(int colorRes) {
        icon.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    public LovelyInfoDialog setIcon(int iconRes) {
        icon.setImageResource(iconRes);
        return this;
    }

    public LovelyInfoDialog setTitle(int titleRes) {
        title.setText(titleRes);
        return this;
    }

    public LovelyInfoDialog setMessage(CharSequence text) {
        message.setText(text);
        return this;
    }

    public AlertDialog show() {
        return new AlertDialog.Builder(context).setView(layout).setPositiveButton(android.R.string.ok, null).show();
    }
}
