/*
 * Backs a list view in which each row shows one image. Every Info in the list supplies a URL, and
 * getView hands that URL to a Volley ImageLoader. The loader fetches the bitmap through the
 * adapter's own request queue, keeps it in a BitmapCache and sets it on the row's ImageView.
 */
package com.example.volleytest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.example.volleytest.R;
import com.example.volleytest.bean.Info;
import com.example.volleytest.cache.BitmapCache;

import java.util.ArrayList;

public class MListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Info> infos;
    private ImageLoader imageLoader;
    private RequestQueue requestQueue;


    //构造
    public MListAdapter(Context context, ArrayList<Info> infos) {
        this.context = context;
        this.infos = infos;
        this.requestQueue = Volley.newRequestQueue(context); //创建请求队列
        // The loader looks in the BitmapCache before queuing a fetch, so a URL shown again reuses
        // the bitmap already decoded.
        this.imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return getInfo(position);
    }

    public Info getInfo(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //加载布局为一个视图
        View view = LayoutInflater.from(context).inflate(R.layout.item, null);

        //在view视图中查找 id为item的控件
        ImageView imageView = (ImageView) view.findViewById(R.id.item);
        // The row shows the rotate icon until the request finishes, and the alert icon if the
        // request fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, android.R.drawable.ic_menu_rotate, android.R.drawable.ic_dialog_alert);

        imageLoader.get(getInfo(position).getValue(), listener);

        return view;
    }

}
