/*
 * Shows a list of server entries as rows with the address, a check box and an arrow. Ticking a box
 * clears every entry before marking the clicked one, so the ticked entry becomes the only checked
 * one. Tapping any row except the first opens EditIpActivity through the hosting
 * SelectServerIpActivity, with request code 1.
 */
package com.cydetia.view.login.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.login.model.ServerBean;
import com.cydetia.view.main.adapter.MDataBaseAdapter;
import com.cydetia.view.other.widget.IconView;
import com.digiwin.dh.robam.R;

import java.util.ArrayList;

public class ServiceListAdapter extends MDataBaseAdapter {
	private ArrayList<ServerBean> mArrayList;
	private final SelectServerIpActivity mContext1;//这里 mContext和父类同名,所以用mContext1
	public ArrayList<ServerBean> getArrayList() {
		return mArrayList;
	}
	/**
	 * mArrayList keeps the list reference passed in, so the setChecked calls below and reads
	 * through getArrayList work on the caller's list.
	 */
	public ServiceListAdapter(SelectServerIpActivity context, ArrayList<ServerBean> list) {
		super(context, list);
		mArrayList=list;
		this.mContext1=context;
		
		
	}

	@Override
	public View getView(Object obj, final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_service, null);
			holder.tv_ip = convertView.findViewById(R.id.tv_ip);
			holder.cb_service_ip = convertView.findViewById(R.id.cb_service_ip);
			holder.arrowRight = convertView.findViewById(R.id.arrowRight);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (StringUtil.isEmpty(mArrayList.get(position).getPort())) {
			holder.tv_ip.setText(mArrayList.get(position).getIp());
		}else {
			holder.tv_ip.setText(mArrayList.get(position).getIp()+":"+mArrayList.get(position).getPort());
		}
		holder.cb_service_ip.setChecked(mArrayList.get(position).getChecked());
		holder.cb_service_ip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isChecked already reflects the state after the click. When the box became
				// checked, all entries are cleared first so this one ends up the only checked
				// entry. When the click unticked it, the entry is still set checked again, so
				// tapping a ticked box leaves it ticked after the refresh.
				if (holder.cb_service_ip.isChecked()) {
					for (ServerBean bean : mArrayList) {
						bean.setChecked(false);
					}
				}
				mArrayList.get(position).setChecked(true);
				
				// Redrawing every row is needed so the other check boxes show their cleared state.
				ServiceListAdapter.this.notifyDataSetChanged();
				
			}
		});
		// System entries hide the arrow, while other entries show it.
		if (mArrayList.get(position).getIsSystem()) {
			holder.arrowRight.setVisibility(View.GONE);
		} else {
			holder.arrowRight.setVisibility(View.VISIBLE);
		}
		// The first row never opens the editor. Its listener is cleared because a recycled view
		// may still carry a listener from another position.
		if (position != 0) {
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext1,EditIpActivity.class);
					intent.putExtra("ip",mArrayList.get(position).getIp());
					intent.putExtra("port",mArrayList.get(position).getPort());
					intent.putExtra("des",mArrayList.get(position).getDes());
					// The index and checked state travel with the entry's fields, so the edit
					// screen gets both the entry and its place in the list.
					intent.putExtra("position", position);
					intent.putExtra("isChecked", mArrayList.get(position).getChecked());
					mContext1.startActivityForResult(intent, 1);
					mContext1.overridePendingTransition(
							R.anim.next_in_anim,
							R.anim.next_out_anim);
				}
			});
		} else {
			convertView.setOnClickListener(null);
		}

		
		return convertView;
	}
	
	private class ViewHolder{
		private TextView tv_ip;
		private CheckBox cb_service_ip;
		private IconView arrowRight;
	}

}
