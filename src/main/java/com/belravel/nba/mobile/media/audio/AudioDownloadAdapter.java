package com.belravel.nba.mobile.media.audio;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lagalaxy.R;
import com.belravel.common.android.ui.ArrayListAdapter;

/**
 * Binds AudioRow items to table rows showing the item title and a fixed hint. The row whose item
 * id matches the selected id is highlighted, and each row's view is tagged with its item id, which
 * the activity reads to restyle visible rows.
 */
public class AudioDownloadAdapter extends ArrayListAdapter<AudioRow>
{
    /**
     * Id of the selected item; the empty default matches no row.
     */
    String current_id = "";
	
	public AudioDownloadAdapter(Context context) {
		super(context);
	}

	/**
	 * Reuses the recycled view when present. It sets the background every time, so recycled views
	 * do not keep a stale highlight.
	 */
	@Override
	protected View getView(View convertView, AudioRow info, int index) {
		
		if (convertView == null)
		{
			convertView = inflate.inflate(R.layout.table_item_row, null);
		}
		
		View tempDesc = format.formatTextView(convertView, R.id.table_item_description, "Click here to preview and download");
		format.formatTextView(convertView, R.id.table_item_title, info.item.title);
			
		tempDesc.setVisibility(View.VISIBLE);
		
		if (info.item.id.equals(current_id))
			convertView.setBackgroundResource(R.drawable.table_item_tap);
		else
			convertView.setBackgroundResource(R.drawable.table_item);
		
        // Hides the icon, since audio rows show text only.
        ImageView iconView = (ImageView) convertView.findViewById(com.belrelia.app.R.id.table_item_icon);
		iconView.setVisibility(View.GONE);

        convertView.setTag(info.item.id);
		return convertView;
	}
	
	public void setSelectedId(String id)
	{
		current_id = id;
	}

	/**
	 * Every row stays clickable.
	 */
	@Override
	public boolean isEnabled(AudioRow object) {
		return true;
	}
}
