/*
 * Fills each list row with an item's code and description, plus copy and share buttons. getView
 * inflates a row only when no recycled view is passed in, and caches its child views in a
 * ViewHolder stored as the row's tag. Every call then sets the texts and attaches new click
 * listeners. Copy puts the row's shown code on the clipboard and shows a toast, and share starts
 * an ACTION_SEND intent carrying that code as plain text.
 */
package com.SolveTia.LGSecretCodes.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.SolveTia.LGSecretCodes.R;
import com.SolveTia.LGSecretCodes.models.CodesdataProvider;

import java.util.ArrayList;

public class CodesAdapter extends ArrayAdapter<CodesdataProvider> {
    /**
     * Fetched only when a new row is inflated, so rows that are recycled later rely on an earlier
     * inflation having set it.
     */
    private ClipboardManager myClipboard;
    private ClipData myClip;

    private Context context;
    private int layoutResourceId;
    private ArrayList<CodesdataProvider> data = new ArrayList<>();

    public CodesAdapter(Context context, int layoutResourceId, ArrayList<CodesdataProvider> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        ViewHolder holder;

        if (row == null) {
            // Casts the context to Activity, so the constructor must receive an Activity or this
            // line throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.Code = (TextView) row.findViewById(R.id.code);
            holder.Detail = (TextView) row.findViewById(R.id.detail);
            holder.Copy = (ImageView) row.findViewById(R.id.imageButtonCopy);
            holder.Send = (ImageView) row.findViewById(R.id.imageButtonSend);

            row.setTag(holder);
            myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        } else {
            holder = (ViewHolder) row.getTag();
        }


        CodesdataProvider item = data.get(position);
        holder.Code.setText(item.getCode());
        holder.Detail.setText(item.getDetail());
        holder.Copy = (ImageView) row.findViewById(R.id.imageButtonCopy);
        holder.Send = (ImageView) row.findViewById(R.id.imageButtonSend);


        // The listeners read the code from the holder's TextView when clicked, so a recycled row
        // copies and shares whatever it currently shows.
        final ViewHolder finalHolder = holder;
        // A listener is set on every bind, so it replaces the handler left by the row's previous
        // position.
        holder.Copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myClip = ClipData.newPlainText("text", finalHolder.Code.getText().toString());
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(context, "Code Copied", Toast.LENGTH_SHORT).show();
            }
        });

        holder.Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, finalHolder.Code.getText().toString());
                // Starts the share intent from the stored context without a chooser.
                context.startActivity(sharingIntent);
            }
        });

        return row;
    }

    static class ViewHolder {
        TextView Code;
        TextView Detail;
        ImageView Copy;
        ImageView Send;
    }
}
