/*
 * Binds each code entry to a list row and wires the row's copy and share buttons to that code.
 * getView inflates a row only when no recycled view is given, caches its views in a ViewHolder
 * stored as the row tag, then fills the texts and replaces both click listeners on every call. The
 * copy button puts the code on the clipboard and shows a toast; the share button sends it as plain
 * text through an ACTION_SEND intent.
 */
package com.SolveTia.OppoSecretCodes.adapters;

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

import com.SolveTia.OppoSecretCodes.R;
import com.SolveTia.OppoSecretCodes.models.CodesdataProvider;

import java.util.ArrayList;

public class CodesAdapter  extends ArrayAdapter<CodesdataProvider> {
    private int layoutResourceId;
    private Context context;
    private ArrayList<CodesdataProvider> data = new ArrayList();
    private ClipboardManager myClipboard;
    private ClipData myClip;
    /**
     * context must be an Activity, since getView casts it to get a layout inflater.
     */
    public CodesAdapter(Context context, int layoutResourceId, ArrayList<CodesdataProvider> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();

            holder.Code = (TextView) row.findViewById(R.id.code);
            holder.Detail = (TextView) row.findViewById(R.id.detail);
            holder.Copy = (ImageView) row.findViewById(R.id.imageButtonCopy);
            holder.Send= (ImageView) row.findViewById(R.id.imageButtonSend);

            row.setTag(holder);
            // Fetched only when a row is inflated. The first getView call always inflates, so this
            // is set before any button can be clicked.
            myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        CodesdataProvider item = data.get(position);
        holder.Code.setText(item.getCode());
        holder.Detail.setText(item.getDetail());
        holder.Copy = (ImageView) row.findViewById(R.id.imageButtonCopy);
        holder.Send= (ImageView) row.findViewById(R.id.imageButtonSend);


        // Both listeners read the code from the row's TextView at click time, so a recycled row
        // copies or shares the entry it now shows, not the one it was inflated for.
        final ViewHolder finalHolder= holder;
        holder.Copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myClip = ClipData.newPlainText("text", finalHolder.Code.getText().toString() );
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(context, "Code Copied", Toast.LENGTH_SHORT).show();

            }
        });

        holder.Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Define what your app shares to another app
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, finalHolder.Code.getText().toString());
                // Starts the target app directly, without a chooser, from the adapter's Activity
                // context.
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
