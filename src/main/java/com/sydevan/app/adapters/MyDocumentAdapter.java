/*
 * Shows documents grouped by type in an expandable list. Group rows are the names in Docname, and
 * each group's children are the MydocInfoItem list mapped under that name. Tapping a child derives
 * a file name from the document path and starts a DownloadPdfFromServer task with that name, the
 * shared progress dialog and the activity. Group and child views both reuse convertView when one
 * is given. A separate helper checks READ_CONTACTS and requests it when needed.
 */
package com.sydevan.app.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sydevan.app.R;
import com.sydevan.app.beans.MydocInfoItem;
import com.sydevan.app.models.DownloadPdfFromServer;

import java.util.List;
import java.util.Map;

import static android.Manifest.permission.READ_CONTACTS;

public class MyDocumentAdapter extends BaseExpandableListAdapter {

    /**
     * An Activity is required, not just a Context, because getLayoutInflater and the permission
     * request calls need one.
     */
    private Activity context;
    /**
     * Every name in Docname must be a key here, because getChild and getChildrenCount look up the
     * child list by that name.
     */
    private Map<String, List<MydocInfoItem>> Documetntype;
    private List<String> Docname;
    private String itemName;
    private ProgressDialog progressDialog;

    public MyDocumentAdapter(Activity context, List<String>docname,
                             Map<String, List<MydocInfoItem>> documentCollections) {
        this.context = context;
        this.Documetntype = documentCollections;
        this.Docname = docname;

        // One dialog is created per adapter and handed to every download task started from it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait..!");
    }

    public Object getChild(int groupPosition, int childPosition) {
        // Resolution is two steps: the group index picks a name from Docname, that name picks the
        // list, and childPosition picks the item within it.
        return Documetntype.get(Docname.get(groupPosition)).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final MydocInfoItem docItem = (MydocInfoItem) getChild(
                groupPosition, childPosition);
        LayoutInflater inflater = context.getLayoutInflater();

        if (convertView == null) {
            // The row is inflated with a null parent, so the layout params of the layout root are
            // not applied.
            convertView = inflater.inflate(R.layout.item_layout, null);
        }

        TextView item = (TextView) convertView.findViewById(R.id.laptop);

        item.setText(docItem.getDocumentName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes everything from the last slash onward, so a path ending in
                // "files/offer.pdf" gives "/offer.pdf", and replace then strips the slash to leave
                // "offer.pdf".
                String filename =docItem.getDocumentPath().substring(docItem.getDocumentPath().lastIndexOf("/")).replace("/","");
                Log.e("filename ",""+filename);
                // perform Download operation

                DownloadPdfFromServer downloadPdfFromServer = new DownloadPdfFromServer(filename,progressDialog,context);
                // The full path, not just the file name, is what execute receives.
                downloadPdfFromServer.execute(docItem.getDocumentPath());
            }
        });
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return Documetntype.get(Docname.get(groupPosition)).size();
    }

    public Object getGroup(int groupPosition) {
        return Docname.get(groupPosition);
    }

    public int getGroupCount() {
        return Docname.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String docName = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.group_itemlayout, null);
        }
        TextView item = (TextView) convertView.findViewById(R.id.docname);
        item.setTypeface(null, Typeface.BOLD);
        item.setText(docName);
        return convertView;
    }

    public boolean hasStableIds() {
        // Ids are plain positions, so they stay meaningful only while the group and child lists
        // keep their order.
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * This field is never assigned, so it keeps the int default of 0, and that is the request code
     * passed to requestPermissions.
     */
    private int MY_PERMISSIONS_REQUEST_READ_CONTACTS;
    // method to check permission
    public boolean checkPermission() {
        // Returns true only when the permission is missing and a rationale should be shown. It
        // returns false both when the permission is already granted and after a new request is
        // launched, so a caller cannot tell those two cases apart from the result.
        boolean chkval=false;
        int permissionCheck = ContextCompat.checkSelfPermission(context,
                READ_CONTACTS);
        // permission is not granted
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // permission was denied before, so a rationale should be shown
            if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                    READ_CONTACTS)) {
                chkval=true;
            } else {
                ActivityCompat.requestPermissions(context,
                        new String[] { READ_CONTACTS },
                        MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                chkval=false;
            }
        }
        return chkval;
    }
}
