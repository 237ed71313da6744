/*
 * Confirms deletion of one album item, titled as image or clip by the item. OK deletes the media
 * by its uri, passes the stored position to the parent activity's delete, and closes.
 */
package com.bratenor.scope.skcam;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obnolor.storage.ALBUM_ITEM;
import com.obnolor.storage.Storage;
import com.bratenor.scope.R;

public class DeleteAlbumFileDialog extends AlertDialog {
	private AlbumFileListActivity m_parent;
	private ALBUM_ITEM m_item;
	private View group;
	private Button ok;
	private int m_position;
	private TextView delete_album_title;
	public DeleteAlbumFileDialog(AlbumFileListActivity context, ALBUM_ITEM item,int position) {
		super(context);
		m_parent = context;
		m_item = item;
		m_position = position;
		setTitle("");
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        group = inflater.inflate(R.layout.album_delete_dialog, null,false);
        // Setting the view in the constructor lets AlertDialog include it when it builds its
        // content in onCreate, where findViewById then finds the title and button.
        setView(group);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		delete_album_title = (TextView) findViewById(R.id.delete_album_title);
		
		if(m_item.getImage())
			delete_album_title.setText(R.string.delete_image);
		else
			delete_album_title.setText(R.string.delete_clip);
		
		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Storage.delete_media( m_item.uri);
				m_parent.delete(m_position);
				dismiss();
			}
		});
	}
}
