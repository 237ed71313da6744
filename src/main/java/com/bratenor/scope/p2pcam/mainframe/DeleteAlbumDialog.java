/*
 * Confirms deletion of a whole album named by its alias in the title. On OK it removes the album's
 * stored records by id, asks the parent album screen to refresh, then closes.
 */
package com.bratenor.scope.p2pcam.mainframe;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obnolor.storage.Storage;
import com.bratenor.scope.R;

public class DeleteAlbumDialog extends AlertDialog {
    private Button ok;
    AlbumActivity m_parent;
    String m_id;
    String m_alias;
    private TextView delete_album_title;

    public DeleteAlbumDialog(AlbumActivity parent, String id, String alias) {
        super(parent);
        m_parent = parent;
        m_id = id;
        m_alias = alias;
        this.setTitle("");
        LayoutInflater inflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.album_delete_dialog, null, false);
        // The layout is set here, but its views are looked up only in onCreate, after AlertDialog
        // has installed the content; earlier lookups would return null.
        this.setView(layout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delete_album_title = findViewById(R.id.delete_album_title);
        delete_album_title.setText(String.format(m_parent.getString(R.string.delete_album), m_alias));
        ok = findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Deleting before update() means the refreshed list no longer includes this album.
                Storage.delete_local_records_list2(m_id);
                m_parent.update();
                dismiss();
            }
        });
    }
}
