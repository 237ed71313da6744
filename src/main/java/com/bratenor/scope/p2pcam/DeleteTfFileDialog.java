/*
 * Asks the user to confirm deleting one recorded file, and on OK passes the position given at
 * construction back to the owning screen through Parent.delete, then closes. The owner must be
 * both a Context and a Parent, so one object hosts the dialog and carries out the deletion.
 */
package com.bratenor.scope.p2pcam;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.bratenor.scope.R;

import java.util.ArrayList;

public class DeleteTfFileDialog extends AlertDialog
implements IPCam.list_tf_record2_listener {

	public interface Parent { void delete(int position); }

	private Parent m_parent;
	private TF_RECORD2_INFO m_item;
	private int m_position;
	
	private TextView delete_album_title;
	
	private Button ok;

	/**
	 * The intersection bound makes the compiler reject an owner that is not also a Parent, so
	 * m_parent can be assigned from the same argument as the dialog context.
	 */
	public <T extends Context & Parent> DeleteTfFileDialog(T parent,
			TF_RECORD2_INFO item, int position) {
		
		super(parent);
		m_parent = parent;
		m_item = item;
		m_position = position;
		
		setTitle("");
		
		LayoutInflater inflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.album_delete_dialog, null, false);

		setView(layout);
		
	}
	
	private View layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		delete_album_title = (TextView)findViewById(R.id.delete_album_title);
		delete_album_title.setText(R.string.delete_file);
		ok= (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) { 
				// The dialog does not delete anything itself; the parent receives the stored
				// position unchanged and acts on it.
				m_parent.delete(m_position);
				dismiss();
				
			} 
		});
	}
	
	@Override
	public void on_list_tf_record2_result(IPCam ipcam, IPCam.ERROR error,
			ArrayList<TF_RECORD2_INFO> records) {
	}
	

}
