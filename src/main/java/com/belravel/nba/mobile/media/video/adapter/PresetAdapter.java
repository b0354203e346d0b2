/*
 * Shows named filter presets in a RecyclerView, one text row per preset, and reports taps and
 * removal requests to one registered OnPresetSelected listener. Each row displays a pair's key. A
 * tap passes that pair's filter map, the flag true and the row's shown text to the listener. The
 * list is held by reference, and updatePresets swaps it without sending any change notification to
 * the RecyclerView.
 */
package com.belravel.nba.mobile.media.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lagalaxy.R;
import com.belravel.nba.mobile.media.video.data.VideoKeyValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class PresetAdapter extends RecyclerView.Adapter<PresetAdapter.ViewHolder> {

  private OnPresetSelected mListener;
  private ArrayList<VideoKeyValuePair<HashMap<String, LinkedList<String>>>> presets;
  private Context mContext;


  public PresetAdapter(Context context,
      ArrayList<VideoKeyValuePair<HashMap<String, LinkedList<String>>>> putPresets) {
    presets = putPresets;
    mContext = context;
  }

  @Override public PresetAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = View.inflate(mContext, R.layout.filter_video_preset_row, null);
    return new PresetAdapter.ViewHolder(v);
  }

  @Override public void onBindViewHolder(PresetAdapter.ViewHolder holder, int position) {
    VideoKeyValuePair<HashMap<String, LinkedList<String>>> containedPreset = presets.get(position);
    // Only the key is shown here; the filter map in the value is read only when the row is tapped.
    holder.textView.setText(containedPreset.getKey());
  }

  @Override public int getItemCount() {
    return presets.size();
  }

  public void updatePresets(
      ArrayList<VideoKeyValuePair<HashMap<String, LinkedList<String>>>> newPresets) {
    presets = newPresets;
  }

  /**
   * The adapter never removes from presets itself; it hands the position to the listener's remove
   * and then only notifies the RecyclerView so the row animates out. A position outside the list
   * throws in get before the listener is called.
   */
  public void remove(int position) {
    VideoKeyValuePair<HashMap<String, LinkedList<String>>> targetPreset = presets.get(position);
    if (presets.contains(targetPreset)) {
      mListener.remove(position);
      notifyItemRemoved(position);
    }
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView textView;

    public ViewHolder(View itemView) {
      super(itemView);
      textView = itemView.findViewById(R.id.filter_video_preset_list_row_text);
      itemView.setOnClickListener(this);
      // The tag carries the TextView so onClick can read the displayed name from the clicked view.
      itemView.setTag(textView);
    }

    @Override public void onClick(View v) {
      // A holder that is being removed or not yet laid out reports NO_POSITION (-1); returning
      // here keeps presets.get from receiving -1.
      if (getAdapterPosition() == RecyclerView.NO_POSITION) {
        return;
      }
      VideoKeyValuePair<HashMap<String, LinkedList<String>>> toReturn =
          presets.get(getAdapterPosition());
      // The name passed on is the text now shown in the row, which onBindViewHolder set from the
      // preset's key.
      if (mListener != null && v.getTag() != null && v.getTag() instanceof TextView) {
        mListener.selected(toReturn.getValue(), true, ((TextView) v.getTag()).getText().toString());
      }
    }
  }

  public void setOnPresetSelectedListener(OnPresetSelected listener) {
    mListener = listener;
  }

  /**
   * selected receives a tapped preset's filters and name; remove receives the adapter position
   * whose preset should be dropped.
   */
  public interface OnPresetSelected {
    void selected(HashMap<String, LinkedList<String>> filters, boolean shouldApply, String name);

    void remove(int position);
  }
}
