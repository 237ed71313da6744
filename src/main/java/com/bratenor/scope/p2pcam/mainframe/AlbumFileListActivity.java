/*
 * Shows the recordings and snapshots kept for one camera as a scrolling list and opens or offers
 * to delete each entry. onCreate reads the camera id and alias from the launching intent, then
 * initWidget wires the list, the back button and item clicks, and loads the camera's records into
 * the list field that the inner adapter reads live. Each row gets a thumbnail, a timestamp and a
 * size label, built through one of two thumbnail paths chosen by platform level. Tapping a row
 * hands its URI to an external viewer. The row's delete button opens a confirmation dialog, and
 * delete(int) removes the entry and refreshes the list.
 */
package com.bratenor.scope.p2pcam.mainframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.obnolor.storage.ALBUM_ITEM;
import com.obnolor.storage.Storage;
import com.bratenor.scope.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Any activity that starts this screen must put extras holding "IPCamID" and "IPCamAlias" in its
 * intent, because the extras bundle is dereferenced without a null check.
 */
public class AlbumFileListActivity extends Activity {
    private String IPCamID;
    private String IPCamAlias;
    private CamListAdapter camListAdapter;
    private ListView camListView;

    private ArrayList<ALBUM_ITEM> list = new ArrayList<>();

    private ImageView back;
    /**
     * Formats each row's date as a full local date and time, such as 2024-03-05 14:07:09.
     */
    SimpleDateFormat y_sformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_album_file_list);

        Intent intent = this.getIntent();
        Bundle b = intent.getExtras();
        // The id must be read before initWidget runs, because the record list is loaded using
        // IPCamID.
        IPCamID = b.getString("IPCamID");
        IPCamAlias = b.getString("IPCamAlias");

        initWidget();

        TextView ivTitleName = findViewById(R.id.ivTitleName);
        ivTitleName.setText(String.format(getString(R.string.album_of_camera), IPCamAlias));
    }

    private void initWidget() {
        camListView = findViewById(R.id.albumlist);

        camListAdapter = new CamListAdapter(this);
        camListView.setAdapter(camListAdapter);

        back = findViewById(R.id.title_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list is replaced after the adapter is attached, but the adapter reads the outer list
        // field on every call, so it sees these records without being rebuilt.
        list = Storage.get_local_records_list2(IPCamID);
        camListView.setOnItemClickListener(new AdapterView.OnItemClickListener () {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openRecord(position);
            }
        });
    }

    private void openRecord(int position) {
        ALBUM_ITEM item = list.get(position);
        Intent record_intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type is only a wildcard for the media kind, so any installed image or video
        // viewer that handles ACTION_VIEW can be chosen.
        String type = item.getImage() ? "image/*" : "video/*";
        record_intent.setDataAndType(item.uri, type);
        record_intent.putExtra(MediaStore.EXTRA_OUTPUT, item.uri);
        Log.e("scope", "record ok mUri -- > " + item.uri);
        startActivity(record_intent);
    }


    /**
     * 授予uri临时读写权限
     */
    private static void grantUriPermission(Context context, Uri uri, Intent intent) {
        // MATCH_DEFAULT_ONLY limits the grant to activities that would answer an implicit start of
        // this intent, and each of those packages gets both read and write access to the URI.
        List<ResolveInfo> resInfoList = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /**
     * Adapts the outer list to rows of album_file_list_item. It keeps no copy of the records, so a
     * change to the list shows only after notifyDataSetChanged.
     */
    private class CamListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;

        public CamListAdapter(Context context) {
            mContext = context;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Sets the row thumbnail and shows the play overlay only for videos. On Android Q and
         * later the content resolver builds the thumbnail from the item URI. Earlier versions
         * decode from the file path instead. Every branch falls back to the camera_defaut drawable
         * when no bitmap is produced.
         */
        private void procCover(ViewHolder vh, ALBUM_ITEM item) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // A recycled or not yet laid out ImageView reports zero size, so 80 by 50 is
                // requested until real dimensions are known.
                int width = 80;
                int height = 50;
                if (vh.album_item_img.getWidth() > 0) width = vh.album_item_img.getWidth();
                if (vh.album_item_img.getHeight() > 0) height = vh.album_item_img.getHeight();
                Bitmap thumbnail = null;

                try {
                    // loadThumbnail can throw for a missing or unreadable URI. The exception is
                    // logged and the default image is used.
                    thumbnail = getApplicationContext().getContentResolver().loadThumbnail(item.uri, new Size(width, height), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (thumbnail == null) {
                    thumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.camera_defaut);
                }

                vh.album_item_img.setImageBitmap(thumbnail);
                if (item.getImage()) {
                    vh.album_item_img_play.setVisibility(View.GONE);
                } else {
                    vh.album_item_img_play.setVisibility(View.VISIBLE);
                }
            } else {
                if (item.getImage()) {
                    vh.album_item_img_play.setVisibility(View.GONE);
                    try {
                        Bitmap thumbnail = null;
                        int width = 80;
                        int height = 50;
                        if (vh.album_item_img.getWidth() > 0) width = vh.album_item_img.getWidth();
                        if (vh.album_item_img.getHeight() > 0) height = vh.album_item_img.getHeight();
                        try (FileInputStream in = new FileInputStream(item.getPath())) {
                            thumbnail = BitmapFactory.decodeStream(in);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (thumbnail != null) {
                            // The full-size decode is scaled to the view's size. An invalid size
                            // can throw IllegalArgumentException, which the outer catch absorbs
                            // and leaves the ImageView unchanged.
                            thumbnail = Bitmap.createScaledBitmap(thumbnail, width, height, true);
                        } else {
                            thumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.camera_defaut);
                        }
                        vh.album_item_img.setImageBitmap(thumbnail);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else {
                    Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(item.getPath(),
                            MediaStore.Images.Thumbnails.MINI_KIND);
                    if (thumbnail == null) {
                        thumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.camera_defaut);
                    }
                    vh.album_item_img.setImageBitmap(thumbnail);
                    vh.album_item_img_play.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            final ALBUM_ITEM item = list.get(position);
            // View holder pattern: the child views are looked up once per inflated row and cached
            // in the tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.album_file_list_item, null);
                holder = new ViewHolder();
                holder.album_item_img = convertView.findViewById(R.id.album_item_img);
                holder.album_item_time = convertView.findViewById(R.id.album_item_time);
                holder.album_item_size = convertView.findViewById(R.id.album_item_size);
                holder.album_delete = convertView.findViewById(R.id.album_delete);
                holder.album_item_img_play = convertView.findViewById(R.id.album_item_img_play);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (holder != null) {
                procCover(holder, item);

                holder.album_item_time.setText(y_sformat.format(item.getDate()));
                String size = "";
                // The size is divided by 1024 in integer steps and the largest unit that reaches
                // at least 1 wins. For example, 1536000 bytes gives 1500KB, then 1MB, and the
                // remainder is dropped.
                size += item.getSize() + "B";
                if ((item.getSize() / 1024) >= 1) {
                    size = item.getSize() / 1024 + "KB";
                }
                if ((item.getSize() / 1024 / 1024) >= 1) {
                    size = item.getSize() / 1024 / 1024 + "MB";
                }
                if ((item.getSize() / 1024 / 1024 / 1024) >= 1) {
                    size = item.getSize() / 1024 / 1024 / 1024 + "GB";
                }
                holder.album_item_size.setText(size);

                holder.album_delete.setVisibility(View.VISIBLE);
                // The position is stored on the button on every bind, because recycled rows keep
                // their old listener and tag. The click must read the row's current position, not
                // the one it had when it was built.
                holder.album_delete.setTag(position);
                holder.album_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = (int) v.getTag();
                        ALBUM_ITEM item = list.get(i);
                        DeleteAlbumFileDialog delDlg = new DeleteAlbumFileDialog(AlbumFileListActivity.this, item, i);
                        delDlg.show();
                    }
                });
            }
            return convertView;
        }

        public final class ViewHolder {
            public ImageView album_item_img, album_delete, album_item_img_play;
            public TextView album_item_time, album_item_size;
        }
    }


    /**
     * Removes the entry at index i from the displayed list, redraws it, and sets this activity's
     * result to RESULT_FIRST_USER with no data intent. The index must still be valid for the
     * current list.
     */
    public void delete(int i) {
        list.remove(i);
        camListAdapter.notifyDataSetChanged();
        setResult(RESULT_FIRST_USER, null);
    }

    public Uri getFileUri(Context context, File file) {
        // Returns null when the file is null or missing, so callers must check for null before
        // using the URI.
        if (file == null || !file.exists()) return null;
        // The authority string must match a FileProvider declared by the app, or getUriForFile
        // throws.
        return FileProvider.getUriForFile(context, "com.bratenor.scope.provider", file);
    }
}
