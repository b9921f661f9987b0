/*
 * Binds each code entry to a row showing its code and description, with buttons to copy the code
 * to the clipboard or share it as plain text. getView inflates a row only when no recycled view is
 * given and caches its child views in a ViewHolder stored as the row's tag. Click listeners are
 * attached again on every bind, so a recycled row acts on the entry it currently shows.
 */
package com.SolveTia.MotorolaSecretCodes.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.SolveTia.MotorolaSecretCodes.R;
import com.SolveTia.MotorolaSecretCodes.models.CodesdataProvider;

import java.util.ArrayList;

public class CodesAdapter extends ArrayAdapter<CodesdataProvider> {
    private Context context;
    private ArrayList<CodesdataProvider> data = new ArrayList<>();
    private ClipData myClip;
    private ClipboardManager myClipboard;
    private int layoutResourceId;

    /**
     * context must be an Activity, since getView casts it to inflate rows; data is the list that
     * rows are read from by position.
     */
    public CodesAdapter(Context context, int layoutResourceId, ArrayList<CodesdataProvider> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;
        if (row == null) {
            row = ((Activity) this.context).getLayoutInflater().inflate(this.layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.Code = (TextView) row.findViewById(R.id.code);
            holder.Detail = (TextView) row.findViewById(R.id.detail);
            holder.Copy = (ImageView) row.findViewById(R.id.imageButtonCopy);
            holder.Send = (ImageView) row.findViewById(R.id.imageButtonSend);
            row.setTag(holder);
            // Fetched only when a row is inflated; the first getView call always inflates, so the
            // clipboard is set before any copy button can be tapped.
            this.myClipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        CodesdataProvider item = this.data.get(position);
        holder.Code.setText(item.getCode());
        holder.Detail.setText(item.getDetail());
        holder.Copy = (ImageView) row.findViewById(R.id.imageButtonCopy);
        holder.Send = (ImageView) row.findViewById(R.id.imageButtonSend);
        // The listeners read the code from the TextView at click time rather than capturing item,
        // so the text matches whatever entry the recycled row was last bound to.
        final ViewHolder finalHolder = holder;
        holder.Copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CodesAdapter.this.myClip = ClipData.newPlainText("text", finalHolder.Code.getText().toString());
                CodesAdapter.this.myClipboard.setPrimaryClip(CodesAdapter.this.myClip);
                Toast.makeText(CodesAdapter.this.context, "Code Copied", Toast.LENGTH_SHORT).show();
            }
        });
        holder.Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with text/plain lets any app that accepts shared text receive the
                // code; startActivity is called on the Activity context, so no new-task flag is
                // needed.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, finalHolder.Code.getText().toString());
                CodesAdapter.this.context.startActivity(sharingIntent);
            }
        });
        return row;
    }

    static class ViewHolder {
        TextView Code;
        ImageView Copy;
        TextView Detail;
        ImageView Send;
    }
}
