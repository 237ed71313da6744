/*
 * Lets the user pick a device type from a two-column grid and stores the choice through SPUtils
 * before closing. initWidget builds the GridView in code and backs it with DeviceListAdapter,
 * which pairs each device_image entry with the same index of the device_name_arry string array. A
 * tap maps the tile position to one key and value; for example, position 2 stores "erjing" as 2,
 * then the screen finishes. The back image also just finishes.
 */
package com.bratenor.scope;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenor.scope.p2pcam.ui.common.SPUtils;

public class SelectedDeviceToAdd extends Activity {

    private LinearLayout device_container;
    private GridView GridAllDevice;
    private DeviceListAdapter deviceListAdapter;
    /**
     * Tile order here must match device_name_arry and the position branches in onItemClick; the
     * eight entries fix the grid size.
     */
    private int[] device_image = {
            R.drawable.icon_shexiangtou,
            R.drawable.icon_meirongyi,
            R.drawable.icon_erjing,
            R.drawable.icon_scope,
            R.drawable.icon_sex,
            R.drawable.icon_live,
            R.drawable.icon_microscope,
            R.drawable.skcam,
    };
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_device_to_add);
        back = (ImageView) findViewById(R.id.app_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initWidget();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    private void initWidget(){
        //添加设备列表数据
        deviceListAdapter = new DeviceListAdapter(this);
        device_container = (LinearLayout) findViewById(R.id.device_add_container);
        // The grid is created in code with 15 px vertical spacing; the transparent selector
        // removes the pressed-tile highlight.
        GridAllDevice = new GridView(this);
        GridAllDevice.setNumColumns(2);
        GridAllDevice.setVerticalSpacing(15);
        GridAllDevice.setSelector(new ColorDrawable(Color.TRANSPARENT));
        View gap = new View(this);
        // The container is cleared first, so only a 5-pixel-high gap view and the grid remain in
        // it.
        device_container.removeAllViews();
        device_container.addView(gap, ViewGroup.LayoutParams.MATCH_PARENT, 5);
        device_container.addView(GridAllDevice);
        GridAllDevice.setAdapter(deviceListAdapter);
        GridAllDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each position saves its own key, with the position itself as the value; getCount
                // yields 8 tiles, so every tap matches one branch before finish().
                if (position == 0){
                    SPUtils.put(SelectedDeviceToAdd.this,"camera",0);
                }else if (position == 1){
                    SPUtils.put(SelectedDeviceToAdd.this,"meirongyi",1);
                }else if (position == 2){
                    SPUtils.put(SelectedDeviceToAdd.this,"erjing",2);
                }else if (position == 3){
                    SPUtils.put(SelectedDeviceToAdd.this,"endscope",3);
                }else if (position==4){
                    SPUtils.put(SelectedDeviceToAdd.this,"sex",4);
                }else if (position == 5){
                    SPUtils.put(SelectedDeviceToAdd.this,"live",5);
                }else if (position == 6){
                    SPUtils.put(SelectedDeviceToAdd.this,"microscope",6);
                }else if (position == 7){
                    SPUtils.put(SelectedDeviceToAdd.this,"skcam",7);
                }
                finish();
            }
        });
    }
    private class DeviceListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;
        private int position_flag = -1;
        @Override
        public int getCount() {
            int device_list_count = 0;
            if (device_image != null) {
                device_list_count = device_image.length;
            } else {
                device_list_count = 0;
            }
            Log.e("device","device_list_count--->> "+device_list_count);
            return device_list_count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled cells reuse the ViewHolder stored in their tag, which saves repeating the
            // findViewById lookups.
            if (convertView == null) {
                // 获取device_add_grid_item.xml视图
                convertView = mInflater.inflate(R.layout.device_add_grid_item, null);
                // 初始化holder
                holder = new ViewHolder();
                holder.img_device = (ImageView) convertView.findViewById(R.id.img_device);
                holder.text_device = (TextView) convertView
                        .findViewById(R.id.text_device);
                // 设置控件集到convertView
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder != null) { //给控件赋值
                holder.img_device.setImageResource(device_image[position]);
                // The string array is indexed by position, so it needs at least as many names as
                // device_image has images.
                holder.text_device.setText(SelectedDeviceToAdd.this.getResources()
                        .getStringArray(R.array.device_name_arry)[position]);
            }
            return convertView;
        }

        public DeviceListAdapter(Context context) {
            this.mContext = context;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Caches the icon and name views of one grid cell.
         */
        public final class ViewHolder {
            public ImageView img_device; // 图标视图
            public TextView text_device; // 设备名称视图
        }
    }

}
