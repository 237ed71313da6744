/*
 * Shows the pictures and videos recorded for the scope camera as two three-column grids that share
 * one container. Tapping a cell opens a full-screen pager for that kind of media. onCreate builds
 * both grids and both pagers through main_album_show, then a posted task loads the stored album
 * items for ScopeApplication.Scope_Cam_ID and splits them into snapshot_list and record_list,
 * which every adapter here reads directly. Grid clicks, pager listeners and delete buttons change
 * those lists, their items or the two *_vp_position indexes, then notify the adapters so views
 * rebuild. Thumbnails come from the content resolver on Android 10 and later and from file paths
 * before that, and video durations are filled in by a background task.
 */
package com.bratenor.scope;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.obnolor.ipcam.IPCam;
import com.obnolor.storage.ALBUM_ITEM;
import com.obnolor.storage.Storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * Activity holding all album state. The adapters are inner classes, so they read the lists, views
 * and handler of this instance directly instead of keeping their own copies.
 */
public class AlbumFileActivity extends Activity {

    private RecordGridViewAdapter recordGridViewAdapter;
    private RelativeLayout back_btn;

    private Button Btnpic;
    private Button Btnvideo;
    private View main_album;
    private TextView v_name;

    /**
     * Created on the main thread in onCreate, so background thumbnail threads can post their
     * results through it to update views safely.
     */
    private Handler UI_Handler;
    private LinearLayout container;
    private LayoutInflater inflater;
    private IPCam m_cam;
    private int task_num = 0;

    private GridView GridPic;
    private GridView GridVideo;

    private AlbumPicAdapter albumPicAdapter;


    /**
     * All album items returned by Storage for the current camera. The task posted in onCreate
     * replaces this reference and then splits it into the two lists below.
     */
    private ArrayList<ALBUM_ITEM> list = new ArrayList<ALBUM_ITEM>();

    /**
     * Items whose getImage() is true. This list backs both the picture grid and the picture pager,
     * so a removal must be followed by notifying both adapters.
     */
    private ArrayList<ALBUM_ITEM> snapshot_list = new ArrayList<ALBUM_ITEM>();
    /**
     * Items whose getImage() is false. This list backs the video grid, the video pager and the
     * duration task.
     */
    private ArrayList<ALBUM_ITEM> record_list = new ArrayList<ALBUM_ITEM>();


    private ViewPager snapshot_viewPage;
    private SnapshotViewPageAdapter snapshot_adapter;
    private TextView snapshot_pageNum;
    /**
     * Index of the page shown in the picture pager. Grid clicks and onPageSelected set it, and the
     * delete button reads it to know which item to remove.
     */
    private int snapshot_vp_position;

    private ViewPager record_viewPage;
    private RecordViewPageAdapter record_adpter;
    private TextView record_pageNum;
    /**
     * Same role as snapshot_vp_position, for the video pager.
     */
    private int record_vp_position;

    MediaMetadataRetriever mediaMetadataRetriever;
    private int showTag = 0;

    SimpleDateFormat y_sformat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    /**
     * Detail views inflated once and swapped into container in place of a grid. They are detached,
     * not rebuilt, when a grid returns.
     */
    private View snapshot_view;
    private View record_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        //初始化ImageLoader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        container = (LinearLayout)findViewById(R.id.container);
        UI_Handler = new Handler();

        // Runs on the main thread after main_album_show has returned, so albumPicAdapter already
        // exists when it is notified at the end. Only the picture grid is notified, since it is
        // the grid main_album_show puts on screen; the video grid reads record_list through
        // getCount when it is attached.
        Runnable runnable_show = new Runnable()  {
            @Override
            public void run() {
                list.clear();
                snapshot_list.clear();
                record_list.clear();

                list = Storage.get_local_records_list2(ScopeApplication.Scope_Cam_ID);
                Log.e("xrcam","scope list size ---->> "+list.size());
                // Example: five stored items, two flagged as images, leave snapshot_list with 2
                // entries and record_list with 3, each in the stored order.
                for (ALBUM_ITEM item : list) {
                    if (item.getImage()) {
                            snapshot_list.add(item);
                    } else {
                        record_list.add(item);
                    }
                }

                albumPicAdapter.notifyDataSetChanged();
            }
        };
        Handler handler = new Handler();
        // The 100 ms delay lets main_album_show, called on the next line, finish first even though
        // it is written after the post.
        handler.postDelayed(runnable_show, 100);
        main_album_show();
    }


    /**
     * Builds both detail views first, because the grid click handlers set up below write to their
     * pagers and page-number labels. It then creates the picture and video grids and wires the
     * title buttons. Only the picture grid is placed into container here.
     */
    private void main_album_show(){
        init_record_view();
        init_snapshot_view();
        Btnpic = (Button) findViewById(R.id.btn_picture);
        back_btn = (RelativeLayout) findViewById(R.id.back_btn);

        v_name = (TextView)findViewById(R.id.view_name);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The picture grid uses three columns and 60 px row spacing, with a transparent selector
        // so a selection shows only through the icon padding.
        albumPicAdapter = new AlbumPicAdapter(this);
        GridPic = new GridView(this);
        GridPic.setNumColumns(3);
        GridPic.setVerticalSpacing(60);
        GridPic.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Container layout used throughout: a thin spacer view of height 5 followed by the active
        // grid or detail view. Every switch clears container and re-adds both.
        final View v = new View(this);
        container.removeAllViews();
        container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT,5);
        container.addView(GridPic);
        GridPic.setAdapter(albumPicAdapter);
        snapshot_vp_position=0;

        // The two booleans make the image loader pause during touch scrolling and keep loading
        // during a fling.
        GridPic.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
        GridPic.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // Marks the tapped picture as the only selected one, opens the picture pager at
                // the same index and swaps that view into container. getView later redraws
                // selected cells with padding 5.
                PicViewHolder holder = (PicViewHolder)view.getTag();
                holder.mIcon.setPadding(15, 5, 5, 5);
                snapshot_list.get(position).selected = true;

                snapshot_vp_position=position;
                for (int i = 0; i < snapshot_list.size(); i++)
                {
                    if(i != position)
                    {
                        snapshot_list.get(i).selected = false;
                    }
                }
                // Labels are one-based: tapping the third of eight cells shows 3/8.
                snapshot_pageNum.setText(position+1+"/"+snapshot_list.size());
                snapshot_adapter.notifyDataSetChanged();
                snapshot_viewPage.setCurrentItem(position);

                container.removeAllViews();
                container.addView(snapshot_view);

                albumPicAdapter.notifyDataSetChanged();
                snapshot_adapter.notifyDataSetChanged();

            }
        });

        // The video grid is configured the same way as the picture grid but is not added to
        // container until showVideo or the video back button runs.
        recordGridViewAdapter = new RecordGridViewAdapter(this);
        GridVideo = new GridView(this);
        GridVideo.setNumColumns(3);
        GridVideo.setVerticalSpacing(60);
        GridVideo.setSelector(new ColorDrawable(Color.TRANSPARENT));
        GridVideo.setAdapter(recordGridViewAdapter);

        Log.e("video", "recordGridViewAdapter1:"+recordGridViewAdapter.getCount());

        record_vp_position=0;

        GridVideo.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
        GridVideo.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                ViewHolder holder = (ViewHolder)view.getTag();
                holder.mIcon.setPadding(5, 5, 5, 5);
                // Tapping a video cell marks it as the only selected video, opens the video pager
                // at the same index and swaps the video detail view into container.
                record_list.get(position).selected = true;

                record_vp_position=position;
                for (int i = 0;i < record_list.size(); i++)
                {
                    if(i != position)
                    {
                        record_list.get(i).selected = false;
                    }
                }
                record_pageNum.setText(position + 1 + "/" + record_list.size());
                record_adpter.notifyDataSetChanged();
                container.removeAllViews();
                container.addView(record_view);

                record_viewPage.setCurrentItem(position);

                recordGridViewAdapter.notifyDataSetChanged();
                record_adpter.notifyDataSetChanged();
            }
        });

        Btnpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPic();
            }
        });

        Btnvideo = (Button)findViewById(R.id.btn_video);
        Btnvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideo();
            }
        });
    }

    /**
     * Sets the title at once but swaps the picture grid in after 200 ms through a posted task. A
     * second tap inside that window queues another swap, which rebuilds the same content.
     */
    public void showPic() {
        v_name.setText(getString(R.string.photo_picture));
        Runnable runnable_show = new Runnable()  {
            @Override
            public void run() {
                container.removeAllViews();
                final View v = new View(AlbumFileActivity.this);
                container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT,5);
                container.addView(GridPic);
            }
        };
        Handler handler = new Handler();
        handler.postDelayed(runnable_show, 200);
    }

    /**
     * Works like showPic, and also starts a new AsyncLoadedDuration on each call, so durations are
     * read for whatever record_list holds at that moment.
     */
    public void showVideo() {
        v_name.setText(getString(R.string.photo_video));
        Runnable runnable_show = new Runnable()  {
            @Override
            public void run() {
                final View v = new View(AlbumFileActivity.this);
                container.removeAllViews();
                container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT,5);
                container.addView(GridVideo);
                new AsyncLoadedDuration().execute();
            }
        };
        Handler handler = new Handler();
        handler.postDelayed(runnable_show, 200);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Inflates the picture detail layout with no parent, so it can be added to container later,
     * and wires its pager, page label, back button and delete button. The pager adapter reads
     * snapshot_list live rather than from a copy.
     */
    private void init_snapshot_view(){
        LayoutInflater inflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        snapshot_view =inflater.inflate(R.layout.snapshot_view,null);
        snapshot_viewPage = (ViewPager)snapshot_view.findViewById(R.id.snapshot_viewPager);
        TextView share = (TextView)snapshot_view.findViewById(R.id.share);
        snapshot_adapter = new SnapshotViewPageAdapter();
        snapshot_viewPage.setAdapter(snapshot_adapter);
        snapshot_adapter.notifyDataSetChanged();

        snapshot_pageNum = (TextView)snapshot_view.findViewById(R.id.image_number);
        snapshot_viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                snapshot_pageNum.setText(position+1+"/"+snapshot_list.size());
                snapshot_vp_position = position;
                Log.e("log","snapshot_arg0: "+position+" snapshot_vp_position:"+snapshot_vp_position);
            }
        });

        final ImageView back = (ImageView)snapshot_view.findViewById(R.id.back);
        // Returns to the picture grid. The pager adapter is notified so its pages are rebuilt from
        // snapshot_list the next time the pager is shown.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View v1 = new View(AlbumFileActivity.this);
                container.removeAllViews();
                container.addView(v1, ViewGroup.LayoutParams.MATCH_PARENT,5);
                container.addView(GridPic);

                snapshot_viewPage.clearDisappearingChildren();
                snapshot_viewPage.destroyDrawingCache();
                snapshot_adapter.notifyDataSetChanged();
            }
        });

        final ImageView delete = (ImageView)snapshot_view.findViewById(R.id.delete);
        final TextView rename = (TextView)snapshot_view.findViewById(R.id.rename);
        delete.setOnClickListener(new View.OnClickListener() {
            // Deletes the media behind the current page through Storage and removes it from
            // snapshot_list. The case is chosen by where the page sits in the list.
            @Override
            public void onClick(View v) {
                // Last-page case. If this page is also the first, the list held a single picture,
                // so the grid is restored before removal; the spacer here is 40 high instead of 5.
                if (snapshot_vp_position == snapshot_list.size() -1) {

                    if (snapshot_vp_position == 0) {
                        final View v1 = new View(AlbumFileActivity.this);
                        container.removeAllViews();
                        container.addView(v1, ViewGroup.LayoutParams.MATCH_PARENT, 40);
                        container.addView(GridPic);

                        snapshot_viewPage.clearDisappearingChildren();
                        snapshot_viewPage.destroyDrawingCache();

                        Storage.delete_media(snapshot_list.get(snapshot_vp_position).uri);
                        snapshot_list.remove(snapshot_vp_position);
                    } else {
                        // Last of several pages: after removal the pager falls back one page, so
                        // the label shows the old index unchanged. For example, deleting page 3 of
                        // 3 shows 2/2.
                        snapshot_viewPage.clearDisappearingChildren();
                        snapshot_viewPage.destroyDrawingCache();

                        Storage.delete_media(snapshot_list.get(snapshot_vp_position).uri);
                        snapshot_list.remove(snapshot_vp_position);
                        snapshot_pageNum.setText(snapshot_vp_position + "/" + snapshot_list.size());
                        albumPicAdapter.notifyDataSetChanged();
                        snapshot_adapter.notifyDataSetChanged();
                    }
                } else {
                    // Not the last page: the next item slides into the same index, so the label
                    // keeps position+1. For example, deleting page 2 of 5 shows 2/4.
                    snapshot_viewPage.clearDisappearingChildren();
                    snapshot_viewPage.destroyDrawingCache();

                    Storage.delete_media(snapshot_list.get(snapshot_vp_position).uri);
                    snapshot_list.remove(snapshot_vp_position);
                    snapshot_pageNum.setText(snapshot_vp_position + 1 + "/" + snapshot_list.size());
                    albumPicAdapter.notifyDataSetChanged();
                    snapshot_adapter.notifyDataSetChanged();
                }
            }
        });

    }


    /**
     * Mirrors init_snapshot_view for videos, using record_list, record_vp_position, the video grid
     * and the video pager adapter.
     */
    private void init_record_view()
    {

        LayoutInflater inflater= (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        record_view =inflater.inflate(R.layout.record_view,null);
        record_viewPage = (ViewPager)record_view.findViewById(R.id.recordViewPager);
        TextView share = (TextView)record_view.findViewById(R.id.share);
        record_adpter = new RecordViewPageAdapter();
        record_viewPage.setAdapter(record_adpter);
        record_adpter.notifyDataSetChanged();

        record_pageNum = (TextView)record_view.findViewById(R.id.image_number);
        record_viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position_rv) {
                int temp_rf_num= position_rv + 1;
                Log.e("delete", "444position :" + temp_rf_num+" arg0:"+record_list.size());
                record_pageNum.setText(temp_rf_num + "/" + record_list.size());
                record_vp_position = position_rv;
            }

        });
        final ImageView back = (ImageView)record_view.findViewById(R.id.back);
        final TextView rename = (TextView)record_view.findViewById(R.id.rename);
        // Returns to the video grid and notifies the pager adapter so its pages are rebuilt from
        // record_list on the next visit.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View v2 = new View(AlbumFileActivity.this);
                container.removeAllViews();
                container.addView(v2, ViewGroup.LayoutParams.MATCH_PARENT,5);
                container.addView(GridVideo);

                record_viewPage.clearDisappearingChildren();
                record_viewPage.destroyDrawingCache();
                record_adpter.notifyDataSetChanged();

            }
        });
        ImageView delete = (ImageView)record_view.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            // Uses the same three position cases as the picture delete button, removing from
            // record_list and refreshing the video grid and pager.
            @Override
            public void onClick(View v) {
                if (record_vp_position == record_list.size() -1) {
                    if (record_vp_position == 0) {
                        final View v1 = new View(AlbumFileActivity.this);
                        container.removeAllViews();
                        container.addView(v1, ViewGroup.LayoutParams.MATCH_PARENT, 40);
                        container.addView(GridVideo);
                        record_viewPage.clearDisappearingChildren();
                        record_viewPage.destroyDrawingCache();

                        ALBUM_ITEM item = record_list.get(record_vp_position);
                        Storage.delete_media(item.uri);
                        // When the item has no URI but has a path, the file is removed through
                        // Storage by path instead.
                        if (item.uri != null) {
                            Storage.delete_media(item.uri);
                        } else if (item.getPath() != null) {
                            Storage.delete_local_records_list_file2(item.getPath());
                        }
                        record_list.remove(record_vp_position);
                    } else {
                        record_viewPage.clearDisappearingChildren();
                        record_viewPage.destroyDrawingCache();

                        // Last of several videos: deleting 4 of 4 leaves the pager on the previous
                        // page and shows 3/3.
                        Storage.delete_media(record_list.get(record_vp_position).uri);
                        record_list.remove(record_vp_position);
                        record_pageNum.setText(record_vp_position + "/" + record_list.size());
                        recordGridViewAdapter.notifyDataSetChanged();
                        record_adpter.notifyDataSetChanged();
                    }

                } else {
                    record_viewPage.clearDisappearingChildren();
                    record_viewPage.destroyDrawingCache();

                    // A middle deletion keeps the index: deleting 2 of 5 shows 2/4.
                    Storage.delete_media(record_list.get(record_vp_position).uri);
                    record_list.remove(record_vp_position);
                    int temp_delete_rf_num= record_vp_position + 1;
                    record_pageNum.setText(temp_delete_rf_num + "/" + record_list.size());
                    recordGridViewAdapter.notifyDataSetChanged();
                    record_adpter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Formats a millisecond count as hours, minutes and seconds with two-digit fields in the
     * default locale, dropping any sub-second remainder. Example: 3723500 ms gives 3723 s, which
     * prints as 01:02:03. Hours are not wrapped, so 100 hours prints as 100.
     */
    public String stringForTime(int timeMs) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    /**
     * Decodes a full-size bitmap from a file path through its file descriptor. It returns null for
     * a null path, for a file that cannot be opened or for a descriptor error, and it passes on
     * BitmapFactory's null for undecodable data.
     */
    public Bitmap get_bitmap(String path) {
        if (path == null)
            return null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    private void select_item(int select_index) {

        ALBUM_ITEM displayItem = snapshot_list.get(select_index);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri imageUri = null;
        String fileName = "file://" +displayItem.getPath();
        imageUri = Uri.parse(fileName);

        if (displayItem.getImage()) {
            intent.setDataAndType(imageUri, "image/*");
        }
    }

    /**
     * Grants read and write access on the URI to each package whose activity resolves the intent
     * as a default match, so whichever app handles the intent can open the content.
     */
    private static void grantUriPermission(Context context, Uri uri, Intent intent) {
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /**
     * Looks up the MediaStore images row whose DATA column equals the file's absolute path and
     * returns the images base URI with that row's _ID appended. With no such row but an existing
     * file, it inserts a row holding the path and returns the new URI. Otherwise it returns null.
     */
    public Uri getImageContentUri(File image_file) {
        String filePath = image_file.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (image_file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Video counterpart of getImageContentUri. It is static, so the caller passes the Context used
     * for the content resolver.
     */
    public static Uri getVideoContentUri(Context context, File video_file) {
        String filePath = video_file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Video.Media._ID },
                MediaStore.Video.Media.DATA + "=? ",
                new String[] { filePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/video/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (video_file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    //图片
    private static class PicViewHolder{
        /**
         * Child views of one picture grid cell, kept as the cell's tag so a recycled cell is
         * rebound without repeating view lookups.
         */
        TextView pic_name;
        ImageView mIcon ;
    }

    /**
     * Fills a picture cell's icon synchronously on the calling thread. The target size starts at
     * 80 by 50 and takes the icon's measured width and height when they are positive; before the
     * first layout pass they read as 0.
     */
    private void procCover(final PicViewHolder holder, ALBUM_ITEM display_file) {
        int size_x = 80;
        int size_y = 50;
        //小于Android 10
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (!display_file.getImage()) { //录像
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(display_file.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                if (bitmap == null)
                    holder.mIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.camera_default));
                else
                    holder.mIcon.setImageBitmap(bitmap);
            } else {//图片
                // Before Android 10, a picture is decoded at full size from its path and then
                // scaled to exactly size_x by size_y without keeping its aspect ratio. An
                // unreadable file falls back to the default camera drawable.
                try {
                    if (holder.mIcon.getWidth() > 0)
                        size_x = holder.mIcon.getWidth();
                    if (holder.mIcon.getHeight() > 0)
                        size_y = holder.mIcon.getHeight();

                    Bitmap cover = null;
                    try {
                        cover = BitmapFactory.decodeStream(new FileInputStream(display_file.getPath()));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    if(cover != null){
                        holder.mIcon.setImageBitmap(Bitmap.createScaledBitmap(cover, size_x, size_y, true));
                    }
                    else{
                        holder.mIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.camera_default));
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        //Android 10
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 on, the thumbnail comes from the item's content URI at the target
            // size. Any exception or a null result shows the default drawable instead.
            Bitmap  bitmap = null;
            if(holder.mIcon.getWidth() > 0){
                size_x = holder.mIcon.getWidth();
            }
            if(holder.mIcon.getHeight()>0){
                size_y = holder.mIcon.getHeight();
            }
            try {
                //先不用判断图片还是视频
                bitmap = getApplicationContext().getContentResolver().loadThumbnail(display_file.uri ,new Size(size_x,size_y),null);
            } catch (Exception e) {
                e.printStackTrace();
            }if (bitmap == null) {
                holder.mIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.camera_default));
            } else {
                holder.mIcon.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /////////////////////////////////////////////////////////
    //录像
    private static class ViewHolder{
        /**
         * Child views of one video grid cell, reused through the view tag the same way as
         * PicViewHolder.
         */
        TextView video_name;
        TextView tv_video_length;
        ImageView mIcon ;


    }

    /**
     * Wraps an existing file in a FileProvider content URI under this app's provider authority,
     * which must match a provider the app declares. Returns null for a null or missing file.
     */
    public Uri getFileUri(Context context, File file) {
        Uri fileUri = null;
        if (file != null && file.exists()) {
            String authority = "com.bratenor.scope.provider";
            fileUri = FileProvider.getUriForFile(context, authority, file);
        }
        return fileUri;
    }

    /**
     * Video grid adapter that reads record_list live. Each cell shows the recording date, the
     * duration string filled in by AsyncLoadedDuration, and a thumbnail. On Android 10 and later
     * the thumbnail comes from the content resolver; before that it comes from the image loader's
     * memory cache or a background frame grab.
     */
    public class RecordGridViewAdapter extends BaseAdapter implements AbsListView.OnScrollListener{

        private Context mContext;

        public RecordGridViewAdapter(Context context) {
            mContext = context;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        /**
         * The mInflater used to inflate different views of this adapter
         */
        private LayoutInflater mInflater;

        @Override
        public int getCount() {
            return record_list.size();
        }

        @Override
        public Object getItem(int position) {
            return record_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final int pos = position;
            // With an empty list, the recycled view is returned unchanged, and it may be null.
            if (record_list.size() <= 0)
                return view;

            ALBUM_ITEM display_file = record_list.get(pos);
            ViewHolder holder = null;
            // A new cell is inflated and its holder attached as the tag; a recycled cell reuses
            // the holder stored there.
            if (view == null) {
                view = mInflater.inflate(R.layout.record_grid_item, null);

                holder = new ViewHolder();
                holder.mIcon = (ImageView)view.findViewById(R.id.image);
                holder.video_name = (TextView)view.findViewById(R.id.vedio_name);
                holder.tv_video_length = (TextView)view.findViewById(R.id.tv_video_length);

                view.setTag(holder);
            } else {
                holder = (ViewHolder)view.getTag();
            }

            // Padding 5 marks the item selected by the grid click handler. Other items get zero
            // padding so recycled cells lose stale padding.
            if (!display_file.selected) {
                holder.mIcon.setPadding(0, 0, 0, 0);

            } else {
                holder.mIcon.setPadding(5, 5, 5, 5);
            }
            SimpleDateFormat y_sformat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            holder.video_name.setText(y_sformat.format(display_file.getDate()));

            final Bitmap bitmap;

            // Skip the repeated measuring call for position 0 once the grid already has children
            if (position != 0 || parent.getChildCount() == 0) {
                // Thumbnail height keeps the item's aspect ratio at a width of 128, using integer
                // division: 1920 by 1080 gives 1080*128/1920 = 72. Items with an unknown width or
                // height get no thumbnail set here.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    int width = display_file.width;
                    int height = display_file.height;
                    if(width > 0 && height >0){
                        //先不用判断图片还是视频
                        int final_width = 128;
                        height = height*final_width/width;

                        try {
                            bitmap = getApplicationContext().getContentResolver().loadThumbnail(display_file.uri ,new Size(final_width,height),null);
                            holder.mIcon.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    String video_path = display_file.getPath();
                    // The cache key combines the file URI with the icon's target size. The worker
                    // thread below rebuilds the same key when it stores the frame.
                    String key = getMemoryCacheKey(video_path,holder.mIcon);
                    final Bitmap cached_bitmap = ImageLoader.getInstance().getMemoryCache().get(key);
                    if (cached_bitmap != null) { //图片有缓存
                        Log.e("showImageThread", " 22222222222:" + video_path);
                        holder.mIcon.setImageBitmap(cached_bitmap);
                    } else { //图片没缓存,启动任务，加载图片
                        Log.e("showImageThread", " 333333333:" + video_path);
                        // Tagging the icon with this path lets the worker check, before caching
                        // and posting, that the recycled icon still belongs to the same video.
                        final ImageView iconView = holder.mIcon;
                        iconView.setTag(video_path);
                        final String path = video_path;
                        // Frame extraction runs on a plain thread, and the result reaches the icon
                        // only through UI_Handler on the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = null;
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                                File file = new File(path);

                                if (file.exists()) {
                                    Log.e("showImageThread", "showImageThread33333333 : ");
                                    retriever.setDataSource(file.getAbsolutePath());
                                    if (cached_bitmap == null) {
                                        // Takes the sync frame nearest 500 microseconds into the
                                        // video, and falls back to the platform video thumbnail
                                        // when that yields nothing.
                                        bitmap = retriever.getFrameAtTime(500L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                        if (bitmap == null) {
                                            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                                        }
                                        if (bitmap != null && iconView.getTag().equals(path)) {
                                            // The bitmap that is cached and shown is the 160 by 90
                                            // copy from getSmallFrame, not the full frame.
                                            final Bitmap snapshot_bitmap = getSmallFrame(bitmap);
                                            String key = getMemoryCacheKey(path, iconView);
                                            ImageLoader.getInstance().getMemoryCache().put(key, snapshot_bitmap); //缓存
                                            UI_Handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Log.e("showImageThread", " 更新:" + path);
                                                    iconView.setImageBitmap(snapshot_bitmap);
                                                }
                                            });
                                        }
                                    } else {
                                        UI_Handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Log.e("showImageThread", " 更新:" + path);
                                                iconView.setImageBitmap(cached_bitmap);
                                            }
                                        });
                                    }
                                    try {
                                        // The retriever is released only inside the existing-file
                                        // branch, where a data source was set.
                                        retriever.release();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();

                    }
                }
                // Shows whatever getDuration holds now; AsyncLoadedDuration later updates the item
                // and notifies this adapter.
                holder.tv_video_length.setText(display_file.getDuration());
            }
            return view;
        }

        /**
         * Builds the key with the image loader's own sizing rule for the view, using the view's
         * current size as fallback, and the loader's key format. Lookups and stores for the same
         * file and icon size therefore meet on one cache entry.
         */
        private String getMemoryCacheKey(String imageUri, ImageView imageView) {
            Uri uri = Uri.fromFile(new File(imageUri));
            ImageSize targetSize = ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageView),
                    new ImageSize(imageView.getWidth(), imageView.getHeight()));
            return MemoryCacheUtils.generateKey(uri + "", targetSize);
        }

        /**
         * Scales any frame to exactly 160 by 90 with separate x and y factors. A 1280 by 720 frame
         * scales by 0.125 on both axes, while a 720 by 1280 portrait frame is squeezed by 0.222
         * and 0.0703.
         */
        public Bitmap getSmallFrame(Bitmap bitmap) {
            int thumbWidth = 160;
            int thumbHeight = 90;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Log.e("showImageThread", "width : " + width + " height :" + height);
            Matrix matrix = new Matrix();
            float scaleWidth = ((float) thumbWidth) / width;
            float scaleHeight = ((float) thumbHeight) / height;
            matrix.postScale(scaleWidth, scaleHeight);
            return Bitmap.createBitmap(bitmap, 0, 0, width,
                    height, matrix, true);
        }

        /**
         * Scroll callbacks are empty here; the grid's scroll listener is the PauseOnScrollListener
         * set in main_album_show.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }



        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

    }

    /**
     *     录像页面
     * */
    public class RecordViewPageAdapter extends PagerAdapter{
        /**
         * Full-screen video pager over record_list. Each page is an ImageView whose background is
         * a frame of the video and whose foreground is a play icon; tapping it opens the video's
         * content URI in an external player.
         */
        public RecordViewPageAdapter(){
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return record_list.size();
        }
        /**
         * instantiateItem returns the page view itself, so identity comparison matches pages, and
         * destroyItem removes that same view.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * Returning POSITION_NONE makes each notifyDataSetChanged destroy and re-create the loaded
         * pages. This keeps their position tags in step with record_list after a deletion.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();


            // The pager supplies a position below getCount, which is record_list.size() at that
            // time.
            final ALBUM_ITEM selectVideoItem = record_list.get(position);
            String videoPath = selectVideoItem.getPath();
            Bitmap thumb = null;
            //Android 10
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                int width = selectVideoItem.width;
                int height = selectVideoItem.height;
                if(width > 0 && height >0){
                    //先不用判断图片还是视频
                    int final_width = 128;
                    // Uses the same 128-wide aspect scaling as the grid, so a 1280 by 720 video
                    // asks for 128 by 72.
                    height = height*final_width/width;

                    try {
                        thumb = getApplicationContext().getContentResolver().loadThumbnail(selectVideoItem.uri ,new Size(final_width,height),null);
                        } catch (Exception e) {
                        e.printStackTrace();
                        }
                 }
            } else {
                // Before Android 10, the frame is read from the file path directly on the main
                // thread, with the platform thumbnail as fallback.
                mediaMetadataRetriever.setDataSource(new File(videoPath).getAbsolutePath());
                thumb = mediaMetadataRetriever.getFrameAtTime(500L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if(thumb == null)
                    thumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
            }
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), thumb);
            // The page view is also stored on the item, so the most recently built page for an
            // item replaces any earlier reference.
            selectVideoItem.image_view = new ImageView(AlbumFileActivity.this);


            selectVideoItem.image_view.setBackground(bitmapDrawable);
            selectVideoItem.image_view.setImageResource(R.drawable.video_play_small);
            ((ViewPager) container).addView(selectVideoItem.image_view);
            container.setTag(selectVideoItem.image_view);
            // The position tag is read back on click to find the item in record_list at the moment
            // of the tap.
            selectVideoItem.image_view.setTag(position);

            selectVideoItem.image_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    ImageView temp = (ImageView)clicked;
                    int tempPosition = (Integer) temp.getTag();
                    ALBUM_ITEM selectVideoItem = record_list.get(tempPosition);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The content URI and video MIME type let the system choose a player, and the
                    // same URI is also passed as the EXTRA_OUTPUT extra.
                    intent.setDataAndType(selectVideoItem.uri, "video/*");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, selectVideoItem.uri);
                    Log.e("scope", "record  mUri -- > " + selectVideoItem.uri);
                    startActivity(intent);


                }
            });
            return selectVideoItem.image_view;

        }



    }

    /**
     * 照片页面
     * */

    public class SnapshotViewPageAdapter extends PagerAdapter{
        /**
         * Full-screen picture pager over snapshot_list, built like the video pager but showing the
         * image itself stretched to fill the page. On Android 10 and later the page holds a
         * 128-wide thumbnail stretched by FIT_XY. Tapping opens the picture's content URI with an
         * image viewer.
         */
        @Override
        public int getCount() {
            return snapshot_list.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * As in the video pager, POSITION_NONE forces pages to be rebuilt on each notify, which
         * the delete button relies on to show the shifted list.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {

            ALBUM_ITEM displayItem = snapshot_list.get(position);

            Bitmap thumb = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                int width = displayItem.width;
                int height = displayItem.height;
                if (width > 0 && height > 0) {
                    //先不用判断图片还是视频
                    int final_width = 128;
                    height = height * final_width / width;

                    try {
                        thumb = getApplicationContext().getContentResolver().loadThumbnail(displayItem.uri, new Size(final_width, height), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {

                // Before Android 10, the whole file is decoded from its path; a missing file
                // leaves thumb null and the page without an image.
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(displayItem.getPath());
                    thumb = BitmapFactory.decodeStream(fis);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            displayItem.image_view = new ImageView(AlbumFileActivity.this);
            displayItem.image_view.setScaleType(ImageView.ScaleType.FIT_XY);
            displayItem.image_view.setImageBitmap(thumb);
            ((ViewPager) container).addView(displayItem.image_view);
            container.setTag(displayItem.image_view);
            // The position tag is read back on click to look up the picture in snapshot_list at
            // tap time.
            displayItem.image_view.setTag(position);
            displayItem.image_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView temp = (ImageView) v;
                    int tempPosition = (Integer) temp.getTag();
                    ALBUM_ITEM selectImageItem = snapshot_list.get(tempPosition);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(selectImageItem.uri, "image/*");

                    Log.e("scope", "snapshot mUri -- > " + selectImageItem.uri);
                    startActivity(intent);

                }
            });
            return displayItem.image_view;

        }

    }

////////////////////////////////////////
    public class AlbumPicAdapter extends BaseAdapter  {

        /**
         * Picture grid adapter that reads snapshot_list live. Each cell shows the date and a cover
         * drawn by procCover, with selected items padded by 5.
         */
        private Context mContext;
        private LayoutInflater mInflater;

        /**
         * Display options that show the default camera drawable while loading, for an empty URI
         * and on failure, with memory and disk caching turned on.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.camera_default)
                .showImageForEmptyUri(R.drawable.camera_default)
                .showImageOnFail(R.drawable.camera_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        public AlbumPicAdapter(Context context) {
            mContext = context;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return snapshot_list.size();
        }

        @Override
        public Object getItem(int position) {
            return snapshot_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final int pos = position;
            // With an empty list, the recycled view is returned unchanged, and it may be null.
            if (snapshot_list.size() <= 0)
                return view;

            ALBUM_ITEM display_file = snapshot_list.get(pos);
            PicViewHolder holder = null;
            if (view == null) {
                view = mInflater.inflate(R.layout.album_grid_item, null);

                holder = new PicViewHolder();
                holder.mIcon = (ImageView)view.findViewById(R.id.image);
                holder.pic_name = (TextView)view.findViewById(R.id.pic_name);
                view.setTag(holder);
            } else {
                holder = (PicViewHolder)view.getTag();
            }

            // Zero padding for unselected items clears padding left on a recycled cell by an
            // earlier selection.
            if (!display_file.selected) {
                holder.mIcon.setPadding(0, 0, 0, 0);
            } else {
                holder.mIcon.setPadding(5, 5, 5, 5);
            }
            SimpleDateFormat y_sformat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            holder.pic_name.setText(y_sformat.format(display_file.getDate()));

            // procCover decodes on the main thread each time a cell is bound, including for
            // recycled cells.
            procCover(holder, display_file);
            return view;
        }


    }

    ////////////////////////////////////////////
    private class AsyncLoadedDuration extends AsyncTask<Void, String, Void> {
        /**
         * Copies record_list when the task is created on the main thread, so later deletions from
         * record_list do not change the background loop. The items themselves are shared, so
         * durations set here show up in the grid.
         */
        private final ArrayList<ALBUM_ITEM> items = new ArrayList<ALBUM_ITEM>(record_list);

        @Override
        protected Void doInBackground(Void... params) {
            for (ALBUM_ITEM item : items) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(AlbumFileActivity.this, item.uri);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (duration != null) {
                    // parseInt expects the metadata to be a whole number of milliseconds.
                    String longDuration = stringForTime(Integer.parseInt(duration));
                    item.setDuration(longDuration);
                    publishProgress(longDuration);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            recordGridViewAdapter.notifyDataSetChanged();
        }
    }

}
