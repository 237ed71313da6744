/*
 * Shows the local recordings of one camera as a list and lets the user open or delete them.
 * onCreate reads the camera id and alias from the launching intent. initWidget then loads the
 * records from Storage into list, and the inner adapter renders each entry with a thumbnail,
 * timestamp and size. Tapping a row hands the record's URI to an external viewer; tapping a row's
 * delete icon opens DeleteAlbumFileDialog for that position. getCount, getView, connectAction and
 * delete all index the shared list field by position, so it must stay in step with what the
 * adapter shows.
 */
package com.bratenor.scope.skcam;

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
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolor.storage.ALBUM_ITEM;
import com.obnolor.storage.Storage;
import com.bratenor.scope.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AlbumFileListActivity extends Activity {
    /**
     * Backing data for the adapter; initWidget replaces it wholesale, and every row position used
     * in this class refers to this list's order.
     */
    private ArrayList<ALBUM_ITEM> list = new ArrayList<ALBUM_ITEM>();
    private CamListAdapter camListAdapter;
    private String IPCamID, IPCamAlias;

    private ListView camListView;
    private ImageView back;
    /**
     * Filled in initWidget by splitting list into images and videos according to getImage.
     */
    private ArrayList<ALBUM_ITEM> list_Video = new ArrayList<>();
    private ArrayList<ALBUM_ITEM> list_Image = new ArrayList<>();

    private Button snapshotBtn, clipsBtn;

    /**
     * Used by getView to format each row's timestamp in 24-hour form.
     */
    SimpleDateFormat y_sformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private boolean procver = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_album_file_list);
        // The launching intent must carry extras: IPCamID selects the records and IPCamAlias fills
        // the title's format placeholder.
        Bundle bundle = getIntent().getExtras();
        IPCamID = bundle.getString("IPCamID");
        IPCamAlias = bundle.getString("IPCamAlias");
        // initWidget creates camListAdapter, which the delayed refresh below relies on.
        initWidget();
        TextView title = (TextView) findViewById(R.id.ivTitleName);
        title.setText(String.format(getString(R.string.album_of_camera), IPCamAlias));

        // After one second the rows are rebound and procCover runs again, so image views laid out
        // by then report their real sizes instead of the 80x50 fallback.
        Runnable refresh_view = new Runnable() {
            public void run() {
                procver = true;
                camListAdapter.notifyDataSetChanged();
            }
        };

        Handler mHandler = new Handler();
        mHandler.postDelayed(refresh_view, 1000);
    }

    private void initWidget() {
        camListView = (ListView) findViewById(R.id.albumlist);
        camListAdapter = new CamListAdapter(this);
        camListView.setAdapter(camListAdapter);

        back = (ImageView) findViewById(R.id.title_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Reassigning list after setAdapter works because the adapter reads the outer field on
        // every call rather than holding its own copy.
        list = Storage.get_local_records_list2(IPCamID);
        for (ALBUM_ITEM item : list) {
            if (item.getImage()) {
                list_Image.add(item);
            } else {
                list_Video.add(item);
            }
        }

        camListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                connectAction(position);
            }
        });
    }

    private void connectAction(int position) {
        // position comes from the ListView and indexes list directly, which matches because
        // getView binds row n to list.get(n).
        ALBUM_ITEM item = list.get(position);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type follows the record kind, so a photo opens in an image viewer and a clip in
        // a video player; the same URI is also put under EXTRA_OUTPUT.
        String type = item.getImage() ? "image/*" : "video/*";

        Log.e("reer","this.getPackageName()----->"+this.getPackageName());
        intent.setDataAndType(item.uri, type);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, item.uri);
        startActivity(intent);
    }

    /**
     * Grants read and write access on uri to each package whose activity can handle intent under
     * MATCH_DEFAULT_ONLY.
     */
    private static void grantUriPermission(Context context, Uri uri, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resInfoList =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /**
     * Adapter over the outer list with no data of its own, so every change must go through list
     * followed by notifyDataSetChanged.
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
         * Caches the row's child views in the row's tag so that recycled rows skip the
         * findViewById lookups.
         */
        public final class ViewHolder {
            public ImageView album_item_img;
            public TextView album_item_time;
            public TextView album_item_size;
            public ImageView album_delete;
            public ImageView album_item_img_play;
        }

        // Loads the list thumbnail: via the content resolver on API 29+, from the file path otherwise
        private void procCover(ViewHolder viewHolder, ALBUM_ITEM item) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The target size is the view's width and height where positive, else 80 and 50; a
                // view measured 240 wide but 0 high asks for 240x50.
                int w = 80, h = 50;
                if (viewHolder.album_item_img.getWidth() > 0) {
                    w = viewHolder.album_item_img.getWidth();
                }

                if (viewHolder.album_item_img.getHeight() > 0) {
                    h = viewHolder.album_item_img.getHeight();
                }
                Bitmap tembit = null;
                // Any exception is caught, so tembit stays null and the placeholder drawable is
                // used instead.
                try {
                    tembit =getApplicationContext().getContentResolver().loadThumbnail(item.uri, new Size(w,h), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = null;
                if(tembit == null){
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.camera_defaut);
                }else {
                    bitmap = tembit;
                }
                viewHolder.album_item_img.setImageBitmap(bitmap);
                // The play overlay marks videos and is set on every bind, because a recycled row
                // may still carry the previous item's state.
                if (item.getImage()) {
                    viewHolder.album_item_img_play.setVisibility(View.GONE);
                } else {
                    viewHolder.album_item_img_play.setVisibility(View.VISIBLE);
                }
            } else {
                if (!item.getImage()) {
                    Bitmap bitmap = null;
                    // Below API 29, videos get a MINI_KIND frame taken straight from the file
                    // path; null means no frame could be extracted.
                    bitmap = ThumbnailUtils.createVideoThumbnail(item.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.camera_defaut);
                    }
                    viewHolder.album_item_img.setImageBitmap(bitmap);
                    viewHolder.album_item_img_play.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.album_item_img_play.setVisibility(View.GONE);
                    try {
                        int w = 80, h = 50;
                        if (viewHolder.album_item_img.getWidth() > 0) {
                            w = viewHolder.album_item_img.getWidth();
                        }

                        if (viewHolder.album_item_img.getHeight() > 0) {
                            h = viewHolder.album_item_img.getHeight();
                        }
                        Bitmap bitmap = null;
                        // The full image is decoded from disk and then scaled to the view size;
                        // try-with-resources closes the stream even when decoding fails.
                        try (FileInputStream in = new FileInputStream(item.getPath())) {
                            bitmap = BitmapFactory.decodeStream(in);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // If the file cannot be opened or decoded, bitmap stays null and the
                        // placeholder is shown unscaled.
                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.camera_defaut);
                        } else {
                            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
                        }
                        viewHolder.album_item_img.setImageBitmap(bitmap);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }


        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call rebinds every field of the row, so a recycled view never keeps a stale
            // thumbnail, time or size.
            final ALBUM_ITEM item = list.get(position);
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.album_file_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.album_item_img = (ImageView) convertView.findViewById(R.id.album_item_img);
                viewHolder.album_item_time = (TextView) convertView.findViewById(R.id.album_item_time);
                viewHolder.album_item_size = (TextView) convertView.findViewById(R.id.album_item_size);
                viewHolder.album_delete = (ImageView) convertView.findViewById(R.id.album_delete);
                viewHolder.album_item_img_play = (ImageView) convertView.findViewById(R.id.album_item_img_play);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (viewHolder != null) {

                procCover(viewHolder, item);
                viewHolder.album_item_time.setText(y_sformat.format(item.getDate()));
                // Picks the largest unit whose whole count exceeds 1, each step dividing by 1024:
                // 3000 bytes gives t = 2 and "2KB", while 5,000,000 bytes gives "4MB".
                String fsize = item.getSize() + "B";
                int t = (int) item.getSize() / 1024;
                if (t > 1) {
                    fsize = (item.getSize() / 1024) + "KB";
                }
                t = (int) item.getSize() / 1024 / 1024;
                if (t > 1) {
                    fsize = (item.getSize() / 1024 / 1024) + "MB";
                }
                t = (int) item.getSize() / 1024 / 1024 / 1024;
                if (t > 1) {
                    fsize = (item.getSize() / 1024 / 1024 / 1024) + "GB";
                }
                viewHolder.album_item_size.setText(fsize);
                viewHolder.album_delete.setVisibility(View.VISIBLE);
                // The row's position is stored on the delete icon and read back from the tag in
                // the click handler.
                viewHolder.album_delete.setTag(position);
                viewHolder.album_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        ALBUM_ITEM item = list.get(position);
                        // The dialog receives the record together with its index in list.
                        new DeleteAlbumFileDialog(AlbumFileListActivity.this, item, position).show();
                    }
                });
            }


            return convertView;
        }
    }

    public void delete(int pos) {
        // Removes by index, so pos must match the current order of list; the adapter then redraws,
        // and result code 1 is set with no data intent.
        list.remove(pos);
        camListAdapter.notifyDataSetChanged();
        setResult(1, null);
    }
}
